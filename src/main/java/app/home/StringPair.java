/*
 * Mutable pair of two strings, set together by the constructor.
 */
package app.home;

public class StringPair {

    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
