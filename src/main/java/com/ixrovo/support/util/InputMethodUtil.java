package com.ixrovo.support.util;

public class InputMethodUtil {
}
