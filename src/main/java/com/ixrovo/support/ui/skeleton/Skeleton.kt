package com.ixrovo.support.ui.skeleton

/**
 * A view (or list) that can be shown as its skeleton: grey blocks where its content goes.
 */
interface Skeleton
