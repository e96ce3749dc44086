/*
 * Holds twelve int arrays, each assigned once in the static initializer when the class is first
 * loaded. The fields are final, so the references cannot be reassigned, but any caller can still
 * overwrite array elements. Several values repeat across arrays; for example, 2130968824,
 * 2130968825 and 2130968826 appear in both attrIdsB and attrIdsC.
 */
package app.ads;

public final class AttrIds {
    public static final int[] attrIdsA;

    public static final int[] attrIdsB;

    public static final int[] attrIdsC;

    public static final int[] attrIdsD;

    public static final int[] attrIdsE;

    public static final int[] attrIdsF;

    public static final int[] attrIdsG;

    public static final int[] attrIdsH;

    public static final int[] attrIdsI;

    public static final int[] attrIdsJ;

    public static final int[] attrIdsK;

    public static final int[] attrIdsL;

    static {
        // Lengths are: A 13, B 9, C 17, D 4, E 3, F 3, G 6, H 7, I 5, J 1, K 9, L 1. Code that
        // indexes into these arrays must stay within them, and each array is in ascending order.
        attrIdsA = new int[]{2130968632, 2130968911, 2130968935, 2130969085, 2130969243, 2130969329, 2130969330, 2130969333, 2130969334, 2130969335, 2130969336, 2130969393, 2130969430};
        attrIdsB = new int[]{2130968824, 2130968825, 2130968826, 2130968936, 2130968998, 2130969349, 2130969353, 2130969401, 2130969402};
        attrIdsC = new int[]{2130968647, 2130968824, 2130968825, 2130968826, 2130968898, 2130968936, 2130968937, 2130968998, 2130969058, 2130969317, 2130969350, 2130969353, 2130969402, 2130969404, 2130969458, 2130969583, 2130969584};
        attrIdsD = new int[]{16842976, 16843049, 16843685, 2130969065};
        attrIdsE = new int[]{2130968686, 2130968688, 2130969379};
        attrIdsF = new int[]{2130968687, 2130968689, 2130969380};
        attrIdsG = new int[]{2130968595, 2130968627, 2130968628, 2130969294, 2130969323, 2130969378};
        attrIdsH = new int[]{2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130969090, 2130969091};
        attrIdsI = new int[]{2130968684, 2130968685, 2130968708, 2130969390, 2130969394};
        attrIdsJ = new int[]{2130969351};
        attrIdsK = new int[]{2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413};
        attrIdsL = new int[]{2130969609};
    }
}
