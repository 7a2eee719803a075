/*
 * Stores widget, home-screen, search, permission and no-internet state in a private preferences
 * file named "PREFERENCE", with a save function and a reader for each key. Saves go through one
 * Editor made at construction and are applied one value at a time. Readers query the preferences
 * object directly and return a fixed default for keys never written. ViewPagerScrollPreference
 * opens the same file, so both classes share one store and must keep their key names distinct.
 * Some keys live in fields, while others are string literals repeated in both the save and the
 * read, so renaming a key means changing both places.
 */
package com.telrira.weatherapp.preferencies

import android.content.Context
import android.content.SharedPreferences

class SharedPreference(context: Context) {

     val HOME_SCREEN_2x1 = "homeScreen2x1"
     val HOME_SCREEN_2x2 = "homeScreen2x2"
     val HOME_SCREEN_3x3 = "homeScreen3x3"
     val HOME_SCREEN_5x1 = "homeScreen5x1"
     val key = "SAVE_CHECKED"
     val data = "DATA"

     /**
      * The name is read only once, when pref is built during construction, so reassigning it later
      * does not change which file is used.
      */
     var pref_name: String = "PREFERENCE"
     val pref = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE)
     /**
      * Because one editor is shared, a pending put would be committed by whichever apply runs
      * next; each method applies right after its own put, so no value is left pending.
      */
     val editor: SharedPreferences.Editor = pref.edit()

     var CHECKED_ITEM: String = "checked_item"

     /**
      * The SIZE_ keys hold an Int for each widget shape, and each reads 0 until it is saved.
      */
     val SIZE_2X1 = "size2x1"

     val SIZE_2X2 = "size2x2"

     val SIZE_3X3 = "size3x3"


     val SIZE_5X1 = "size5x1"

     fun saveWidgetSize2x1(value: Int){
         editor.putInt(SIZE_2X1, value)
         editor.apply()
     }

     fun getWidgetSize2x1(): Int{
         return pref.getInt(SIZE_2X1, 0)
     }

     fun saveWidgetSize2x2(value: Int){
         editor.putInt(SIZE_2X2, value)
         editor.apply()
     }

     fun getWidgetSize2x2(): Int{
         return pref.getInt(SIZE_2X2, 0)
     }

     fun saveWidgetSize3x3(value: Int){
         editor.putInt(SIZE_3X3, value)
         editor.apply()
     }

     fun getWidgetSize3x3(): Int{
         return pref.getInt(SIZE_3X3, 0)
     }

     fun saveWidgetSize5x1(value: Int){
         editor.putInt(SIZE_5X1, value)
         editor.apply()
     }

     fun getWidgetSize5x1(): Int{
         return pref.getInt(SIZE_5X1, 0)

     }
     /**
      * Writes the flag that getEnabledOnHomeScreen2x1 reads; the 2x2, 3x3 and 5x1 variants expose
      * their readers as properties instead.
      */
     fun enabledOnHomeScreen2x1(value : Boolean){
         editor.putBoolean(HOME_SCREEN_2x1,value)
         editor.apply()
     }
     fun getEnabledOnHomeScreen2x1(): Boolean {
         return pref.getBoolean(HOME_SCREEN_2x1, false)
     }

     fun enabledOnHomeScreen2x2(value : Boolean){
         editor.putBoolean(HOME_SCREEN_2x2,value)
         editor.apply()
     }

     val enabledOnHomeScreen2x2: Boolean get() {
         return pref.getBoolean(HOME_SCREEN_2x2, false)
     }

     fun enabledOnHomeScreen3x3(value : Boolean){
         editor.putBoolean(HOME_SCREEN_3x3,value)
         editor.apply()
     }

     val enabledOnHomeScreen3x3: Boolean get() {
         return pref.getBoolean(HOME_SCREEN_3x3, false)
     }

     fun enabledOnHomeScreen5x1(value : Boolean){
         editor.putBoolean(HOME_SCREEN_5x1,value)
         editor.apply()
     }

     val enabledOnHomeScreen5x1: Boolean get() {
         return pref.getBoolean(HOME_SCREEN_5x1, false)
     }

     fun saveChangedPositionFromDragAndDrop(value: Boolean){
         editor.putBoolean("DRAG_AND_DROP", value)
         editor.apply()
     }
     val changedPositionFromDragAndDrop: Boolean get() {
         return pref.getBoolean("DRAG_AND_DROP", false)
     }

     fun saveValue(value: Int) {
         editor.putInt(key, value)
         editor.apply()
     }

     /**
      * Reads the Int stored under "SAVE_CHECKED" through the key field, or 0 if it was never
      * saved.
      */
     val value: Int get() {
         return pref.getInt(key, 0)
     }

     fun saveCheckedItem(value: Boolean) {
         editor.putBoolean(CHECKED_ITEM, value)
         editor.apply()

     }

     val chckedItem: Boolean get() {
         return pref.getBoolean(CHECKED_ITEM, false)
     }

     fun saveOnceOpenSettings(value: Boolean) {
         // editor is non-null, so these safe calls always run, just as plain calls would.
         editor?.putBoolean("ONCE_OPEN_SETTINGS", value)
         editor?.apply()
     }

     fun getOnceOpenSettings(): Boolean {
         return pref.getBoolean("ONCE_OPEN_SETTINGS", false)
     }


     fun saveDeniedAndAllowedFromCurrentLocImg(value: Boolean){
         editor?.putBoolean("CURR_IMG", value)
         editor?.apply()
     }
     val deniedAndAllowedFormCurrentLocImg: Boolean get() {
         return pref.getBoolean("CURR_IMG", false)
     }
     fun saveDragedValue(value: Int) {
         editor.putInt("draged", value)
         editor.apply()
     }

     val dragedValue: Int get() {
         return pref.getInt("draged", 0)
     }

     fun saveCloseBtn(value: Int) {
         editor.putInt("close", value)
         editor.apply()
     }

     fun getCloseBtn(): Int {
         return pref.getInt("close", 0)
     }

     /**
      * Int keys such as "denied", "close", "draged", "SEARCH" and "ACCESS" all read 0 until their
      * save runs.
      */
     fun saveDenied(value: Int) {
         editor.putInt("denied", value)
         editor.apply()
     }

     val denied: Int get() {
         return pref.getInt("denied", 0)
     }
     fun getScrolled(): Int{
         return 0;
     }
     fun saveScrolled(value: Int){


     }


      fun saverefreshNoIntenet(value: Boolean){
          editor.putBoolean("REFRESH", value)
          editor.apply()
      }
      fun getrefreshNoInternet(): Boolean {
          return pref.getBoolean("REFRESH", false)
      }

      fun saveChangedLocationNoInternet(value: Boolean){
          editor.putBoolean("CL_NOINTERNET", value)
          editor.apply()
      }
     val changedLocationNoInternet: Boolean get() {
         return pref.getBoolean("CL_NOINTERNET", false)
     }


     fun userSearchedNoInternet(value: Boolean){
         editor.putBoolean("USER_SEARCHED", value)
         editor.apply()
     }
     val userSeacrhedNoInternet: Boolean get() {
         return  pref.getBoolean("USER_SEARCHED", false)
     }

    /**
     * A function and a property share the name listItemClicked: calling it with a Boolean writes
     * the flag, and reading it without parentheses returns the stored value.
     */
    fun listItemClicked(value: Boolean){
        editor.putBoolean("LIST_ITEM", value)
        editor.apply()
    }

     val listItemClicked: Boolean get() {
        return  pref.getBoolean("LIST_ITEM", false)
     }

     fun saveSearch(value: Int) {
         editor.putInt("SEARCH", value)
         editor.apply()
     }

     fun getSearch(): Int{
         return pref.getInt("SEARCH", 0)
     }



    fun saveAccessLocation(value: Int) {
        editor.putInt("ACCESS", value)
        editor.apply()

    }

    val access: Int get() {
        return pref.getInt("ACCESS", 0)
    }


    fun saveRationale(value: Boolean){
        editor.putBoolean("RATIONALE", value)
        editor.apply()
    }

    val rationale: Boolean get() {
        return pref.getBoolean("RATIONALE", false)

    }

    /**
     * Stored under "ALLOWED" with a default of false, so an untouched install reads as not
     * allowed.
     */
    fun savePermissionState(value: Boolean) {
        editor.putBoolean("ALLOWED", value)
        editor.apply()
    }

    val permissionState: Boolean get() {
        return pref.getBoolean("ALLOWED", false)

    }

     /**
      * These "ENABLED" flags default to true, so each shape reads as true until its
      * saveFirstEnabledWidget function stores false.
      */
     fun saveFirstEnabledWidget2x1(value : Boolean){
         editor.putBoolean("ENABLED2x1", value)
         editor.apply()
     }
     fun getFirstEnabledWidget2x1(): Boolean {
         return pref.getBoolean("ENABLED2x1", true)
     }
     fun saveFirstEnabledWidget2x2(value : Boolean){
         editor.putBoolean("ENABLED2x2", value)
         editor.apply()
     }
     val firstEnabledWidget2x2: Boolean get() {
         return pref.getBoolean("ENABLED2x2", true)
     }
     fun saveFirstEnabledWidget3x3(value : Boolean){
         editor.putBoolean("ENABLED3x3",value)
         editor.apply()
     }
     val firstEnabledWidget3x3: Boolean get() {
         return pref.getBoolean("ENABLED3x3", true)
     }
     fun saveFirstEnabledWidget4x1(value : Boolean){
         editor.putBoolean("ENABLED4x1",value)
         editor.apply()
     }
     val firstEnabledWidget4x1: Boolean get() {
         return pref.getBoolean("ENABLED4x1", true)
     }
 }
