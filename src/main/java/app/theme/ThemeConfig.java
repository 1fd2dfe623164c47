/*
 * Holds a parsed theme's color as an int and the paths of its two skin images; setName and setPath
 * accept values but keep nothing, so only color and skins can be read back.
 */
package app.theme;

public class ThemeConfig {

    private int color;
    private String skin;
    private String smallSkin;

    public int getColor() {
        return color;
    }

    public String getSkin() {
        return skin;
    }

    public String getSmallSkin() {
        return smallSkin;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setName(String name) {
        // the name is not kept
    }

    public void setPath(String path) {
        // the path is not kept
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public void setSmallSkin(String smallSkin) {
        this.smallSkin = smallSkin;
    }
}
