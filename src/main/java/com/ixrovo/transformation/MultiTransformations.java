package com.ixrovo.transformation;

import java.util.ArrayList;

public class MultiTransformations {

    public MultiTransformations() {
        // the list is created but not kept
        new ArrayList<>();
    }
}
