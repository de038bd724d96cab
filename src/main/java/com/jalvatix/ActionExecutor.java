package com.jalvatix;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * The work FileRunner runs over a group of files: one result array per call.
 */
public interface ActionExecutor {
    Object[] process(ArrayList files) throws IOException, IllegalAccessException, InvocationTargetException;
}
