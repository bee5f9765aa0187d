/*
 * Callback interface through which a caller reports user actions, each carrying plain strings or
 * ints, to the class that implements it. Members with empty bodies are optional no-ops. Each
 * implementer must still supply onClick, onCreateView, onDeleteCart, onshipping, onpayment and
 * onShareContent.
 */
package com.synelia.synelia.Support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface OnItemClick {
    fun onClick(value: String,position :Int)
    /**
     * The empty body means an implementer that ignores this event need not override it.
     */
    fun onDeleteChange(value: String, catalog :String){}
    fun onheartchange(value: String, catalog :String){}
    /**
     * Has no default body, so every implementer must return a view or null.
     */
    fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View?
    fun onDeleteCart(value:Int)
    fun onshipping(value:String)
    fun onpayment(value:String)
    fun onplusminCart(pid: Int, qty: Int){}
    fun onaddress(s_fname: String, s_lname:String, s_add1:String, s_add2:String, s_pin:String, s_city:String, s_state:String, s_country:String, setshipping_id:String){}
    fun oneditadd(edits_fname: String, edits_lname:String, edits_add1:String, edits_add2:String, edits_pin:String, edits_city:String, edits_state:String, edits_country:String, setshipping_id:String, edits_phone:String){}
    fun ondeleteadd(edits_fanme:Int, edits_add1:String, setshipping_id:String){}
    fun onCancelorder(o_id:String){}
    fun onShareContent(imagename: String, proname: String, desc: String)
    fun onredirectCart(protid: String, pname: String){}
    fun addtocart1(value: String, size: String){}
    fun shareimg(value: String, img: String, pname: String){}

}
