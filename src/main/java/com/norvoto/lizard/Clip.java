/*
 * Holds one sound clip's title, the drawable id shown in its grid cell and the raw audio resource
 * id. All three are set once in the constructor and only read afterwards.
 */
package com.norvoto.lizard;

public class Clip {

    private int m_resourceId;
    private String m_title;
    private int m_image;

    public Clip(String title, int image, int resourceId) {
        super();

        m_title = title;
        m_image = image;
        m_resourceId = resourceId;
    }

    public int getResourceId() {
        return m_resourceId;
    }

    public String getTitle() {
        return m_title;
    }

    public int getImage() {
        return m_image;
    }
}
