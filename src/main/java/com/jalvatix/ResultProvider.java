package com.jalvatix;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Produces the combined result of a run.
 */
public interface ResultProvider {
    Object[] execute() throws IOException, IllegalAccessException, InvocationTargetException;
}
