/*
 * Turns a border style into an integer layout number from 1 to 12 and keeps it in layoutType,
 * which getLayoutType returns. Square and rectangle styles with the same arrangement get the same
 * number.
 */
package com.camera.main.Border;

public class FSBorderInfo {
    /**
     * Twelve square styles are followed by twelve rectangle styles in the same order. The switch
     * below pairs them with explicit cases, not by ordinal.
     */
    public enum BorderType{
        ONE_SINGLE_SQUARE,
        TWO_HORIZONTAL_SQUARE,
        TWO_VERTICAL_SQUARE,
        THREE_HORIZONTAL_SQUARE,
        THREE_VERTICAL_SQUARE,
        THREE_LEFT_SQUARE,
        THREE_TOP_SQUARE,
        FOUR_SQUARE,
        SIX_VERTICAL_SQUARE,
        FOUR_RIGHTTOP_SMALL_SQUARE,
        THREE_LEFTTBOTTOM_SMALL_SQUARE,
        TWO_BOTTOM_SMALL_SQUARE,
        ONE_SINGLE_RECTANGLE,
        TWO_HORIZONTAL_RECTANGLE,
        TWO_VERTICAL_RECTANGLE,
        THREE_HORIZONTAL_RECTANGLE,
        THREE_VERTICAL_RECTANGLE,
        THREE_LEFT_RECTANGLE,
        THREE_TOP_RECTANGLE,
        FOUR_RECTANGLE,
        SIX_VERTICAL_RECTANGLE,
        FOUR_RIGHTTOP_SMALL_RECTANGLE,
        THREE_LEFTTBOTTOM_SMALL_RECTANGLE,
        TWO_BOTTOM_SMALL_RECTANGLE
    }
    /**
     * Package-visible, and 0 until setLayoutType runs, because int fields start at zero. The
     * switch never assigns 0.
     */
    int layoutType;
    public int getLayoutType(){
        return layoutType;
    }
    /**
     * Each case stores a fixed number; for example THREE_LEFT_SQUARE and THREE_LEFT_RECTANGLE both
     * store 6, so the stored number cannot tell square from rectangle. Switching on a null Style
     * throws NullPointerException, and layoutType keeps its previous value.
     */
    public void setLayoutType(int resBackID, int resMaskID, BorderType Style){
        switch (Style){
            case ONE_SINGLE_SQUARE:{
                layoutType = 1;
            }
            break;
            case TWO_HORIZONTAL_SQUARE:{
                layoutType = 2;
            }
            break;
            case TWO_VERTICAL_SQUARE:{
                layoutType = 3;
            }
            break;
            case THREE_HORIZONTAL_SQUARE:{
                layoutType = 4;
            }
            break;
            case THREE_VERTICAL_SQUARE:{
                layoutType = 5;
            }
            break;
            case THREE_LEFT_SQUARE:{
                layoutType = 6;
            }
            break;
            case THREE_TOP_SQUARE:{
                layoutType = 7;
            }
            break;
            case FOUR_SQUARE:{
                layoutType = 8;
            }
            break;
            case SIX_VERTICAL_SQUARE:{
                layoutType = 9;
            }
            break;
            case FOUR_RIGHTTOP_SMALL_SQUARE:{
                layoutType = 10;
            }
            break;
            case THREE_LEFTTBOTTOM_SMALL_SQUARE:{
                layoutType = 11;
            }
            break;
            case TWO_BOTTOM_SMALL_SQUARE:{
                layoutType = 12;
            }
            break;
            // Rectangle cases restart at 1 and repeat the square numbering case for case, ending
            // with TWO_BOTTOM_SMALL_RECTANGLE at 12 like TWO_BOTTOM_SMALL_SQUARE.
            case ONE_SINGLE_RECTANGLE:{

                layoutType = 1;
            }
            break;
            case TWO_HORIZONTAL_RECTANGLE:{
                layoutType = 2;
            }
            break;
            case TWO_VERTICAL_RECTANGLE:{
                layoutType = 3;
            }
            break;
            case THREE_HORIZONTAL_RECTANGLE:{
                layoutType = 4;
            }
            break;
            case THREE_VERTICAL_RECTANGLE:{
                layoutType = 5;
            }
            break;
            case THREE_LEFT_RECTANGLE:{
                layoutType = 6;
            }
            break;
            case THREE_TOP_RECTANGLE:{
                layoutType = 7;
            }
            break;
            case FOUR_RECTANGLE:{
                layoutType = 8;
            }
            break;
            case SIX_VERTICAL_RECTANGLE:{
                layoutType = 9;
            }
            break;
            case FOUR_RIGHTTOP_SMALL_RECTANGLE:{
                layoutType = 10;
            }
            break;
            case THREE_LEFTTBOTTOM_SMALL_RECTANGLE:{
                layoutType = 11;
            }
            break;
            case TWO_BOTTOM_SMALL_RECTANGLE:{
                layoutType = 12;
            }
            break;
        }
    }
}
