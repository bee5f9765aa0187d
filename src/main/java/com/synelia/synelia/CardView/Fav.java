/*
 * Holds one product record's details as mutable fields. The record is filled once through a long
 * positional constructor and is then read or changed through per-field accessors. Apart from pid
 * and outof, every value, including price, weight and discount, is kept as a String, so any
 * arithmetic must parse it where it is used. Accessor names follow no single case style, and three
 * one-argument methods named get... store a value rather than read it.
 */
package com.synelia.synelia.CardView;

public class Fav {
    /**
     * Each String field stays null until the constructor runs. The constructor assigns all of
     * them, so a null here comes from the caller's argument.
     */
    private String name, image, price,psc, cname, moq, subimage, weight, size, other_detail, protid, stock_text, fullrate, fabrice_description, sets, discount,status,user_id, front_title, brand, gst, shipp,gst_price, lehenga_fabric,blouse_fabric,
            saree_fabric, dupatta_fabric, bottom_fabric, top_fabric, stitch, ideal_for, product_seo_url,update;
    /**
     * The only int fields; outof is read and written through getOut and setOut, not through
     * accessors named after it.
     */
    private int outof, pid;

    /**
     * Arguments are positional, and their order differs from the field declarations: pid comes
     * first, outof sits sixth between psc and cname, and update follows stock_text before
     * fullrate. Of the 35 parameters, 33 are Strings, so swapping two String arguments still
     * compiles; callers must match this order exactly.
     */
    public Fav(int pid,String name, String image, String price, String psc, int outof, String cname, String moq, String subimage, String weight,
               String size, String other_detail, String protid, String stock_text, String update, String fullrate, String fabrice_description, String sets, String discount,
               String status,String user_id,String front_title,String brand,String gst,String shipp, String gst_price, String lehenga_fabric,String blouse_fabric, String saree_fabric,
               String dupatta_fabric,String bottom_fabric,String top_fabric,String stitch,String ideal_for,String product_seo_url) {
        this.pid = pid;
        this.name = name;
        this.image = image;
        this.price = price;
        this.psc = psc;
        this.outof = outof;
        this.cname = cname;
        this.moq = moq;
        this.subimage = subimage;
        this.weight = weight;
        this.size = size;
        this.other_detail = other_detail;
        this.protid = protid;
        this.stock_text = stock_text;
        this.update = update;
        this.fullrate = fullrate;
        this.fabrice_description = fabrice_description;
        this.sets = sets;
        this.discount = discount;
        this.status = status;
        this.user_id = user_id;
        this.front_title = front_title;
        this.brand = brand;
        this.gst = gst;
        this.shipp = shipp;
        this.gst_price = gst_price;
        this.lehenga_fabric =lehenga_fabric;
        this.blouse_fabric =blouse_fabric;
        this.saree_fabric =saree_fabric;
        this.dupatta_fabric =dupatta_fabric;
        this.bottom_fabric =bottom_fabric;
        this.top_fabric =top_fabric;
        this.stitch =stitch;
        this.ideal_for =ideal_for;
        this.product_seo_url =product_seo_url;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getgst_price() {
        return gst_price;
    }
    public void setgst_price(String gst_price) {
        this.gst_price = gst_price;
    }

    public String getideal_for() {
        return ideal_for;
    }
    /**
     * The parameter is called name, but it sets ideal_for and leaves the name field unchanged.
     */
    public void setideal_for(String name) {
        this.ideal_for = name;
    }

    public String getlehenga_fabric() {
        return lehenga_fabric;
    }
    /**
     * As with setideal_for, the parameter called name is written to lehenga_fabric only.
     */
    public void setlehenga_fabric(String name) {
        this.lehenga_fabric = name;
    }

    public String getblouse_fabric() {
        return blouse_fabric;
    }
    public void setblouse_fabric(String blouse_fabric) {
        this.blouse_fabric =blouse_fabric;
    }

    public String getsaree_fabric() {
        return saree_fabric;
    }
    public void setsaree_fabric(String saree_fabric) {
        this.saree_fabric =saree_fabric;
    }

    public String getdupatta_fabric() {
        return dupatta_fabric;
    }
    public void setdupatta_fabric(String dupatta_fabric) {
        this.dupatta_fabric =dupatta_fabric;
    }

    public String getbottom_fabric() {
        return bottom_fabric;
    }
    public void setbottom_fabric(String bottom_fabric) {
        this.bottom_fabric =bottom_fabric;
    }

    public String gettop_fabric() {
        return top_fabric;
    }
    public void settop_fabric(String top_fabric) {
        this.top_fabric =top_fabric;
    }

    public String getstitch() {
        return stitch;
    }
    public void setstitch(String stitch) {
        this.stitch =stitch;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPsc() {
        return psc;
    }

    public void setPsc(String psc) {
        this.psc = psc;
    }

    /**
     * Returns the int field outof; the name getOut does not follow the field name.
     */
    public int getOut() {
        return outof;
    }

    public void setOut(int outof) {
        this.outof = outof;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getmoq() {
        return moq;
    }

    public void setmoq(String moq) {
        this.moq = moq;
    }

    public String getSubimage() {
        return subimage;
    }

    public void setSubimage(String subimage) {
        this.subimage = subimage;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }


    public String getWeight() {
        return weight;
    }

    /**
     * Written with a capital S, unlike the other setters; this is the only writer for weight, and
     * getWeight reads it.
     */
    public void SetWeight(String weight) {
        this.weight = weight;
    }

    public String getOther_detail() {
        return other_detail;
    }

    public void setOther_detail(String other_detail) { this.other_detail = other_detail; }

    public String getProtid() {
        return protid;
    }

    public void setProtid(String protid) {
        this.protid = protid;
    }

    public String getStock_text() {
        return stock_text;
    }

    public void setStock_text(String stock_text) {
        this.stock_text = stock_text;
    }

    public String getupdate() {
        return update;
    }

    /**
     * This one-argument getupdate stores its argument into update, while the no-argument form
     * above returns it; no setupdate exists.
     */
    public void getupdate(String update) {
        this.update = update;
    }

    public String getfullrate() {
        return fullrate;
    }

    /**
     * Follows the same pattern: it writes fullrate despite the get prefix, and the no-argument
     * getfullrate reads it.
     */
    public void getfullrate(String fullrate) {
        this.fullrate = fullrate;
    }

    public String getfabrice_description() {
        return fabrice_description;
    }

    /**
     * Writes fabrice_description; the no-argument getter of the same name reads it back.
     */
    public void getfabrice_description(String fabrice_description) { this.fabrice_description = fabrice_description; }

    public String getSets() {
        return sets;
    }

    public void setSets(String sets) {
        this.sets = sets;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getstatus() {
        return status;
    }

    public void setstatus(String status) {
        this.status = status;
    }

    public String getuser_id() {
        return user_id;
    }

    public void setuser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFront_title() {
        return front_title;
    }

    public void setFront_title(String front_title) {
        this.front_title = front_title;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getShipp() {
        return shipp;
    }

    public void setShipp(String shipp) {
        this.shipp = shipp;
    }

    public String getproduct_seo_url() {
        return product_seo_url;
    }

    /**
     * The parameter is called shipp but is assigned to product_seo_url; the shipp field changes
     * only through setShipp.
     */
    public void setproduct_seo_url(String shipp) {
        this.product_seo_url = shipp;
    }

}
