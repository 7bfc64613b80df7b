/*
 * Carries one connectivity result; isSuccess defaults to true when omitted.
 */
package com.calnovia.xsxparent.bean

class NetState(var isSuccess:Boolean=true) {

}
