/*
 * Carries one product as shown in a catalogue: an int pid, price and outof, plus strings such as
 * name, image, discount, cname, moq, size, weight and stock text. It is a plain holder with a
 * getter and setter for each field and no validation.
 */
package com.synelia.synelia.CardView;

public class SubCatalog {

    private int pid;
    private int price;
    private int outof;
    private String name,image,psc,sets,cname,moq,subimage,size,weight,occasion,season,shipto,washcare,other_detail,protid,stock_text,discount,update;


    /**
     * Positional: arguments map to fields under other names, so order matters. old sets price, ori
     * sets psc, out sets outof and cate sets discount; sets_pro, category_product and minquan set
     * sets, cname and moq; weight comes before size; del, possesion, refund, refund2 and refund3
     * set occasion, season, shipto, washcare and other_detail; stockdetail sets stock_text. For
     * example the fourth argument, an int, is what getPrice returns.
     */
    public SubCatalog(int id ,String name_prot,String img,int old,String ori,int out,String cate,String sets_pro,String category_product,String minquan,String subimage,String weight,String size,String del,String possesion,String refund,String refund2,String refund3,String protid,String stockdetail,String update) {
        pid=id;
        name=name_prot;
        image=img;
        price=old;
        psc=ori;
        outof=out;
        discount=cate;
        sets=sets_pro;
        cname=category_product;
        moq=minquan;
        this.subimage=subimage;
        this.weight=weight;
        this.size=size;
        occasion=del;
        season=possesion;
        shipto=refund;
        washcare=refund2;
        other_detail=refund3;
        this.protid=protid;
        stock_text=stockdetail;
        this.update=update;

    }

    public int getPid() {
        return pid;
    }

    public void setPid(int id) {
        pid = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name_prot) {
        name = name_prot;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String img) {
        image = img;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int old) {
        price = old;
    }

    public String getPsc() {
        return psc;
    }

    public void setPsc(String ori) {
        psc = ori;
    }

    /**
     * getOut and setOut read and write the outof field.
     */
    public int getOut() {
        return outof;
    }

    public void setOut(int out) {
        outof = out;
    }

    public String getSets() {
        return sets;
    }

    public void setSets(String sets_pro) {
        sets = sets_pro;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String cate) {
        discount = cate;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cate) {
        cname = cate;
    }

    public String getmoq() {
        return moq;
    }

    public void setmoq(String cate) {
        moq = cate;
    }

    public String getSubimage() {
        return subimage;
    }

    public void setSubimage(String cate) {
        subimage = cate;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String cate) {
        size = cate;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Spelled with a capital S, unlike the other setters, so callers must use this exact name.
     */
    public void SetWeight(String cate) {
        weight = cate;
    }

    public String getOccasion() {
        return occasion;
    }

    public void setOccasion(String del) {
        occasion = del;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String possesion) {
        season = possesion;
    }

    public String getShipto() {
        return shipto;
    }

    public void setShipto(String refund) {
        shipto = refund;
    }

    public String getWashcare() {
        return washcare;
    }

    public void setWashcare(String refund2) {
        washcare = refund2;
    }

    public String getOther_detail() {
        return other_detail;
    }

    public void setOther_detail(String refund2) {
        other_detail = refund2;
    }

    public String getProtid() {
        return protid;
    }

    public void setProtid(String proid) {
        protid = proid;
    }

    public String getStock_text() {
        return stock_text;
    }

    public void setStock_text(String refund3) {
        stock_text = refund3;
    }

    public String getupdate() {
        return update;
    }

    /**
     * Despite its name, this one-argument overload stores the value in update; the no-argument
     * getupdate reads it back.
     */
    public void getupdate(String refund3) {
        update = refund3;
    }

}
