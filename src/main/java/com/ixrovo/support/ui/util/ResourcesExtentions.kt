package com.ixrovo.support.ui.util
