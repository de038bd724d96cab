/*
 * An empty class with no members and no behaviour.
 */
package com.ixrovo.support.ui.util

class RulerStringUtil
