package com.ixrovo.support.ui.util;

public class KeyboardUtil {
}
