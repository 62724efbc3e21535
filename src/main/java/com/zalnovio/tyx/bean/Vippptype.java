/*
 * Brand record whose item list holds Vipptitem entries; all other values are strings.
 */
package com.zalnovio.tyx.bean;

import java.util.List;

/**
 * 品牌：名称、标志与在售商品
 */
public class Vippptype {

    public String id, tb_brand_name, fq_brand_name, brand_logo;
    public List<Vipptitem> item;
}
