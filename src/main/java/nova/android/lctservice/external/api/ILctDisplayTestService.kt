/*
 * Provider contract for display tests: each test kind (window info, color, gradient, location,
 * grid) arrives as its own bean, closeTest ends it, and locationBackgroundImagePath returns a
 * FilePathBean or null.
 */
package nova.android.lctservice.external.api

import nova.android.commonlibrary.bean.FilePathBean
import nova.android.lctservice.external.bean.ColorTest
import nova.android.lctservice.external.bean.GradientTest
import nova.android.lctservice.external.bean.GridTest
import nova.android.lctservice.external.bean.LocationTest
import nova.android.lctservice.external.bean.WindowInfo
import nova.android.moduleapi.IProvider

interface ILctDisplayTestService : IProvider {
    fun closeTest()
    fun windowInfo(windowInfo: WindowInfo)
    fun colorTest(colorTest: ColorTest)
    fun gradientTest(gradientTest: GradientTest)
    fun locationTest(locationTest: LocationTest)
    fun gridTest(gridTest: GridTest)
    fun locationBackgroundImagePath():FilePathBean?
}
