/*
 * A marker interface with no members, implemented by SkeleltonRecyclerView.
 */
package com.ixrovo.support.ui.skeleton

interface SkeletonStyle
