/*
 * Holds app-wide static values: the portal base URL, the endpoint names that get appended to it,
 * login fields that can be changed at runtime, and the titles and item lists for the home
 * sections. Nothing here is per-instance, so every value is shared by all screens for the life of
 * the process. The lists are created once when the class loads and are never replaced here, so
 * their contents persist between screens.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.utils;

import com.priritra.appcb23728eff07e9d371428dde20143863.entity.AdEntity;

import java.util.ArrayList;

public class Constants {

	public static final String TYPE = "1";
    /**
     * Starts false, and the three user fields below start as null until something assigns them, so
     * readers must handle the logged-out null case.
     */
    public static boolean isLogin = false;
    public static String appUserID ;
    public static String userName ;
    public static String accountId;

    /**
     * The value comes from the system property portal.url, falling back to the literal. HttpClient
     * joins it to an endpoint name with plain concatenation, so it must end with a slash.
     */
    public static final String BASE_URL = System.getProperty("portal.url", "http://www.portal.example/");//portal.url 指向门户服务器


    public static String appIndex = "AppIndexInteface";//首页列表
    public static String appAD = "AppADInteface";//获取广告
    public static String appUserInfo = "AppUserInfoInteface";//读取用户信息
    public static String appProductMD = "AppProductMDInteface";//读取行业类型信息(方法参数

    public static String appProductMDType = "AppProductMDTypeInteface";//按类型编号，读取行业类型信息后上公司列表
    public static String appProductMDTypePlist = "AppProductMDTypePListInteface";//产品列表
    public static String appProductMDTypePMessage = "AppProductMDTypePMessageInteface";//产品内容
    public static String appAccountType = "AppAccountTypeInteface";//获取公司分类信息
    public static String appAccountTypeList = "AppAccountTypeListInteface";//公司列表
    public static String appAccountTypeListMessage = "AppAccountTypeListMessageInteface";//公司内容
    public static String appAccountProductComm = "AppAccountProductCommInteface";//产品分类后的产品列表提交
    public static String appAccountProductCommList = "AppAccountProductCommListInteface";//产品列表
    public static String appAccountProductList = "AppAccountProductListInteface";//产品内容
    public static String appRegAccount = "AppRegAccountInteface";//注册公司账号(方法参数)
    public static String appRegAccountImageUpload = "AppRegAccountImageUploadInteface";//上传公司图片(form表单+file)
    public static String appAccountPwdUpdate = "AppAccountPwdUpdateInteface";//修改公司密码
    public static String appModAccount = "AppModAccountInteface";//修改公司信息
    public static String appAccountLogin = "AppAccountLoginInteface";//公司登录

    public static String appAccountProductImageUpload = "AppAccountProductImageUploadInteface";//上传公司产品图片
    public static String appAddAccountProduct = "AppAddAccountProductInteface";//设置公司产品

    public static String appNewsType = "AppNewsTypeInteface";//获取新闻类型信息
    public static String appNewsTypeList = "AppNewsTypeListInteface";//新闻列表
    public static String appNewsMessage = "AppNewsMessageInteface";//新闻内容
    public static String appNewsComm = "AppNewsCommInteface";//评论信息提交
    public static String appNewsCommList = "AppNewsCommListInteface";//评论列表

    public static String appSellMessageList = "AppSellMessageListInteface";//公司供/求列表
    public static String appSellMessageOne = "AppSellMessageOneInteface";//供/求条目内容
    public static String appSellMessageComm = "AppSellMessageCommInteface";//供/求信息评论提交
    public static String appSellMessageCommList = "AppSellMessageCommListInteface";//评论列表
    public static String appSellMessagePublish = "AppSellMessagePublishInteface";//发布供/求信息

    public static String appProductSearch = "AppProductSearchInteface";//全局搜索信息
    public static String appAccountRatePost = "AppAccountRatePostInteface";//公司评分

    public static String appUser2wm = "AppUser2wmInteface";//我的二维码

    /**
     * The section title is paired with the list on the next line.
     */
    public static String newsName = "业界资讯";//行业资讯分类列表的标题
    /**
     * A single public, mutable list is shared by every reader. Clearing or refilling it changes
     * what every screen using it sees.
     */
    public static ArrayList<AdEntity> infoArrayList = new ArrayList<AdEntity>();//行业资讯分类列表

    public static String companyName = "业界企业";//行业企业分类列表的标题
    public static ArrayList<AdEntity> companyArrayList = new ArrayList<AdEntity>();//行业企业分类列表

    public static String productName = "新品推荐";//产品分类列表的标题
    public static ArrayList<AdEntity> productArrayList = new ArrayList<AdEntity>();//产品分类列表

    public static String sellName = "供求信息";//供求信息分类列表的标题
    public static ArrayList<AdEntity> sellArrayList = new ArrayList<AdEntity>();//供求信息分类列表

    public static String regName = "注册登录";//注册登录分类列表的标题

    public static String moreName = "更多";//更多的标题

}
