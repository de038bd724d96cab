package com.ixrovo.cameraphontopop;

import java.io.Serializable;

/**
 * Aspect and output size handed to the system crop screen.
 */
public class CropBuilder implements Serializable {
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 600;
    public int outputY = 600;
}
