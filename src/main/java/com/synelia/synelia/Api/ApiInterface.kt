/*
 * Declares the backend's GET endpoints for Retrofit, with every argument sent as a query string
 * parameter. Each method returns a Call that the caller must enqueue or execute. Nothing is sent
 * until then. The companion Factory builds a new Retrofit instance on every create() call, using a
 * lenient Gson converter and an OkHttp client with 100-second connect and read timeouts. The base
 * URL comes from the "shop.base_url" system property when set, otherwise from the built-in
 * constant.
 */
package com.synelia.synelia.Api

import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Response.AddressResponse
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Response.CatalogListResponse
import com.synelia.synelia.Response.FavListResponse
import com.synelia.synelia.Response.FavResponse
import com.synelia.synelia.Response.FilterDataResponse
import com.synelia.synelia.Response.ForgotResponse
import com.synelia.synelia.Response.LoginResponse
import com.synelia.synelia.Response.MenuData
import com.synelia.synelia.Response.MenuData1
import com.synelia.synelia.Response.OrderResponse
import com.synelia.synelia.Response.OrderdetailResponse
import com.synelia.synelia.Response.RegisterResponse
import com.synelia.synelia.Response.ShipaddResponse
import com.synelia.synelia.Response.TokenResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Response.couponResponse
import com.synelia.synelia.Response.paymentmethodResponse
import com.synelia.synelia.Response.shippingmethodResponse
import com.synelia.synelia.Response.subimageResponse
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

interface ApiInterface {
    companion object Factory {
        /**
         * Retrofit requires a base URL ending in "/", or building fails; the relative paths below
         * are resolved against it.
         */
        private var BASE_URL = "https://www.shop.example/mob_api/api/"

        fun getBASE_URL():String{
            // The property is read on each create() call, so setting it changes only instances
            // created afterwards.
            return System.getProperty("shop.base_url") ?: BASE_URL
        }
        init {
            BASE_URL = "https://www.shop.example/mob_api/api/"
        }
        fun create(): ApiInterface {
            val gson = GsonBuilder()
                .setLenient()
                .create()

            val client = OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .cache(null)
                .readTimeout(100, TimeUnit.SECONDS).build()


            val retrofit = Retrofit.Builder()
                .baseUrl(getBASE_URL())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
            // Builds a proxy implementing the annotated methods; callers calling create() per
            // request each get their own client and connection pool.
            return retrofit.create(ApiInterface::class.java)
        }
    }

    @GET("login_check.php")
    fun goLogin(
        @Query("username") username: String,
        @Query("password") password: String
    ): Call<LoginResponse>

    /**
     * The Kotlin parameter is named username but is sent as the "email" query parameter.
     */
    @GET("forgot_password.php")
    fun goForgot(
        @Query("email") username: String
    ): Call<ForgotResponse>

    @GET("registernow.php")
    fun goRegister(
        @Query("uname") uname: String,
        @Query("email") email: String,
        @Query("mob") mob: String,
        @Query("password") password: String
    ): Call<RegisterResponse>

    @GET("catalog_categories.php")
    fun getCategory(): Call<MenuData>

    @GET("catalog_categories1.php")
    fun getCategory1(): Call<MenuData1>

    @GET("catalog_subcategories.php")
    fun getSubCategory(
        @Query("cid") cid:String,
        @Query("search") search: String
    ): Call<MenuData>

    /**
     * Int arguments such as p and flevel are converted to their decimal string form in the query,
     * for example p = 2 becomes "p=2".
     */
    @GET("products.php")
    fun getCategoryDetails(
        @Query("p") p:Int,
        @Query("flevel") flevel:Int,
        @Query("fabric") fabric:String,
        @Query("brand") brand:String,
        @Query("price") price:String,
        @Query("category") category:String,
        @Query("age") age:String,
        @Query("uid") uid: String
    ): Call<CatalogListResponse>

    @GET("fetch_subcatelog.php")
    fun getCategorySub(
        @Query("c") c:String,
        @Query("p") p:Int,
        @Query("All") All:String,
        @Query("uid") uid: String
    ): Call<CatalogListResponse>

    @GET("fetch_catalog_search.php")
    fun getSearchResult(
        @Query("search") search: String,
        @Query("p") p:Int,
        @Query("uid") uid: String
    ): Call<CatalogListResponse>

    @GET("fetch_single_catelog.php")
    fun getSingleResult(
        @Query("name") name: String,
        @Query("nameid") nameid: String,
        @Query("uid") uid: String
    ): Call<CatalogListResponse>

    @GET("fetch_related_catalog.php")
    fun getRelatedCategoryDetails(
        @Query("cat_id_ret") cat_id_ret: String,
        @Query("uid") uid: String,
        @Query("p_id") p_id: String
    ): Call<CatalogListResponse>

    @GET("search_fabric_data.php")
    fun getFabricData(
        @Query("search") fab: String,
        @Query("type") type: String
    ): Call<FilterDataResponse>

    /**
     * The query names differ from the parameter names: uid goes out as "userid" and fav as
     * "fav_type".
     */
    @GET("fav.php")
    fun getfavResult(
        @Query("prod_id") prod_id: String,
        @Query("type") type: String,
        @Query("userid") uid: String,
        @Query("fav_type") fav: String
    ): Call<FavResponse>

    @GET("search_fav.php")
    fun getsearchfavResult(
        @Query("userid") uid: String,
        @Query("p") p: Int,
        @Query("fav_type") fav: String
    ): Call<FavListResponse>

    /**
     * UserID is typed Int here and in the cart and address calls, but String in the coupon,
     * shipping and payment calls; callers must convert accordingly.
     */
    @GET("get_order.php")
    fun GetOrder(
        @Query("UserID") uid: Int
    ): Call<OrderResponse>


    @GET("cancel_order.php")
    fun CancelOrder(
        @Query("Orderno") oid: Int
    ): Call<OrderResponse>

    /**
     * Only name, address lines, phone and email are sent for this order address change; city,
     * postcode, state and country are not parameters here.
     */
    @GET("change_order_address.php")
    fun Editaddress(
        @Query("AddressType") a_type: String,
        @Query("Orderno") oid: Int,
        @Query("billing_first_name") b_fname: String,
        @Query("billing_last_name") b_lname:String,
        @Query("billing_address_1") b_add1: String,
        @Query("billing_address_2") b_add2: String,
        @Query("billing_phone") b_phoN: String,
        @Query("billing_email") b_email: String,

        @Query("shipping_first_name") s_fname: String,
        @Query("shipping_last_name") s_lname: String,
        @Query("shipping_address_1") s_add1: String,
        @Query("shipping_address_2") s_add2: String

    ): Call<AddressResponse>

    /**
     * AddressAction is an Int selector sent as-is; shipadd_id identifies which saved shipping
     * address the action applies to.
     */
    @GET("address_multiple.php")
    fun GetAddress1(
        @Query("UserID") uid: Int,
        @Query("AddressAction") add: Int,

        @Query("shipping_first_name") s_fname: String,
        @Query("shipping_last_name") s_lname: String,
        @Query("shipping_address_1") s_add1: String,
        @Query("shipping_address_2") s_add2: String,
        @Query("shipping_city") s_city: String,
        @Query("shipping_postcode") s_pcode: String,
        @Query("shipping_state") s_state: String,
        @Query("shipping_country") s_country: String,
        @Query("shipadd_id") shipadd_id: String,
        @Query("shipping_phone_no") s_phoN: String
    ): Call<ShipaddResponse>

    /**
     * One endpoint serves several cart operations chosen by Type, so callers pass placeholder
     * values for parameters the chosen operation ignores.
     */
    @GET("carts.php")
    fun GetSetCart(
        @Query("Type") type: String,
        @Query("UserID") usid: Int,
        @Query("Qty") qty: Int,
        @Query("ProId") proid: Int,
        @Query("CID") cid: Int,
        @Query("Pincode") pincode: String,
        @Query("Size") size: String
    ): Call<CartResponse>

    @GET("apply_coupon.php")
    fun Getapplycoupon(
        @Query("UserID") uid: String,
        @Query("CouponCode") coupon: String
    ): Call<couponResponse>

    @GET("get_shipping.php")
    fun Getshippingmethod(
        @Query("UserID") uid: String,
        @Query("Dropship") dship: String,
        @Query("CountryName") cou: String,
        @Query("ShippingID") pvalue: String,
        @Query("Pincode") pin: String
    ): Call<shippingmethodResponse>

    @GET("get_payment_method.php")
    fun Getpaymentmethod(
        @Query("UserID") uid: String,
        @Query("PaymentValue") pvalue: String,
        @Query("PaymentAmount") pamount: String,
        @Query("Shipamount") samount: String
    ): Call<paymentmethodResponse>

    @GET("product_subimage.php")
    fun getProductSubimage(
        @Query("pid") pid: String
    ): Call<subimageResponse>

    @GET("get_order_details.php")
    fun GetOrderdetail(
        @Query("Orderno") ono: String
    ): Call<OrderdetailResponse>

    @GET("fetch_menu.php")
    fun getMenu(
    ): Call<MenuData>

    @GET("get_country_phonecode.php")
    fun Getcountry(
        @Query("pincode") pincode: String
    ): Call<countryResponse>

    @GET("get_country_phonecode1.php")
    fun Getcountry1(
        @Query("country") cou: String
    ): Call<countryResponse>

    @GET("fetch_catalog_filter_data.php")
    fun getFilterData(
    ): Call<FilterDataResponse>

    @GET("insert_token.php")
    fun setToken1(
        @Query("token") token: String,
        @Query("uid") uid: String
    ): Call<TokenResponse>

    /**
     * Takes 24 query parameters in a fixed positional order; swapping two String arguments
     * compiles but sends values under the wrong names.
     */
    @GET("address.php")
    fun Getaddress(
        @Query("AddressType") a_type: String,
        @Query("UserID") usid: Int,
        @Query("AddressAction") a_action: Int,
        @Query("dropshipping") dropshipping: Int,

        @Query("billing_first_name") b_fname: String,
        @Query("billing_last_name") b_lname:String,
        @Query("billing_address_1") b_add1: String,
        @Query("billing_address_2") b_add2: String,
        @Query("billing_city") b_city: String,
        @Query("billing_postcode") b_pcode: String,
        @Query("billing_state") b_state: String,
        @Query("billing_country") b_country: String,
        @Query("billing_gst_number") b_gst: String,
        @Query("billing_phone") b_phoN: String,
        @Query("whatsapp_number") b_whats: String,
        @Query("billing_email") b_email: String,

        @Query("shipping_first_name") s_fname: String,
        @Query("shipping_last_name") s_lname: String,
        @Query("shipping_address_1") s_add1: String,
        @Query("shipping_address_2") s_add2: String,
        @Query("shipping_city") s_city: String,
        @Query("shipping_postcode") s_pcode: String,
        @Query("shipping_state") s_state: String,
        @Query("shipping_country") s_country: String
    ): Call<AddressResponse>


    /**
     * Type selects the account operation; LoginPhoneActivity uses "login_with_phone" and fills
     * only Phone. Empty strings are still sent as parameters with an empty value.
     */
    @GET("accounts.php")
    fun GetSetAccount(
        @Query("Type") type: String,
        @Query("Email") Email: String,
        @Query("Password") Password: String,
        @Query("Phone") Phone: String,
        @Query("Whatsno") Whatsno: String,
        @Query("Firstname") Firstname: String,
        @Query("Lastname") Lastname: String,
        @Query("Companyname") Companyname: String,
        @Query("otp") otp: String,
        @Query("Country_code") Country_code: String,
        @Query("Country_code1") Country_code1: String
    ): Call<AccountResponse>


}
