/*
 * A plain holder for an int value and a label. The four-argument constructor keeps only its first
 * two arguments.
 */
package app.lyric.render;

public class TaggedValue {

    public int value;
    public String label;

    public TaggedValue(){

    }

    public TaggedValue(int data, String tags, String desctiption, String isPreview) {
        this.value = data;
        this.label = tags;
    }

}
