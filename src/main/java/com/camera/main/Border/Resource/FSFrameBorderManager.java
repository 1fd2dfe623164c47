/*
 * Holds only the FrameShape enum, naming the two picture shapes, rectangle and square.
 */
package com.camera.main.Border.Resource;

/**
 * The frame borders of the camera.
 */
public class FSFrameBorderManager {
    /** Shape of the picture a frame border is made for. */
    public enum FrameShape {
        RECTANGLE,
        SQUARE
    }
}
