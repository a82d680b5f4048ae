/*
 * Builds the ordered clip list for a tab. Index 0 gets eleven clips, each pairing a picture
 * drawable with a raw sound, and any other index leaves the list empty. ClipAdapter reads
 * positions straight through getSize and get, so list order is grid order.
 */
package com.norvoto.lizard;

import java.util.ArrayList;
import java.util.List;

public class Soundboard {

    /**
     * getClips hands out this list itself, so changes made through it show up in the grid.
     */
    protected List<Clip> m_samples = new ArrayList<Clip>();

    public Soundboard(int tabIndex) {
        super();

        // For example, tabIndex 0 gives getSize() 11, and get(0) is lizard_s1.
        if (tabIndex == 0) {
            Clip sample1 = new Clip("lizard_s1", R.drawable.pic1, R.raw.sound01);
            addClip(sample1);
            Clip sample2 = new Clip("lizard_s2", R.drawable.pic2, R.raw.sound02);
            addClip(sample2);
            Clip sample3 = new Clip("lizard_s3", R.drawable.pic3, R.raw.sound03);
            addClip(sample3);
            Clip sample4 = new Clip("lizard_s4", R.drawable.pic4, R.raw.sound04);
            addClip(sample4);
            Clip sample5 = new Clip("lizard_s5", R.drawable.pic5, R.raw.sound05);
            addClip(sample5);
            Clip sample6 = new Clip("lizard_s6", R.drawable.pic6, R.raw.sound06);
            addClip(sample6);
            Clip sample7 = new Clip("lizard_s7", R.drawable.pic7, R.raw.sound07);
            addClip(sample7);
            Clip sample8 = new Clip("lizard_s8", R.drawable.pic8, R.raw.sound08);
            addClip(sample8);
            Clip sample9 = new Clip("lizard_s9", R.drawable.pic9, R.raw.sound09);
            addClip(sample9);
            Clip sample10 = new Clip("lizard_s10", R.drawable.pic10, R.raw.sound10);
            addClip(sample10);
            Clip sample11 = new Clip("lizard_s11", R.drawable.pic11, R.raw.sound11);
            addClip(sample11);
        }
    }

    public List<Clip> getClips() {
        return m_samples;
    }
    public void addClip(Clip clip) {
        m_samples.add(clip);
    }

    public int getSize() {
        return m_samples.size();
    }
    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getSize()-1, which ClipAdapter
     * catches.
     */
    public Clip get(int position) {
        return m_samples.get(position);
    }

}
