/*
 * Gives Gson the full generic type ArrayList<JKLocationCityFileModel>, which erasure would hide
 * from a plain class reference.
 */
package com.ixrovo.support.ui.widget.location

import com.google.gson.reflect.TypeToken
import com.ixrovo.support.ui.widget.location.model.JKLocationCityFileModel

class JKLocationCityListTypeToken : TypeToken<ArrayList<JKLocationCityFileModel>>()
