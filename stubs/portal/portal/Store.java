/*
 * Stand-in for the app's back end ("portal"), written for the tests; not the real server.
 * Start it (see the README): mvn -q test-compile, then
 *   java -cp target/test-classes:$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar:$HOME/.m2/repository/com/google/zxing/core/3.5.4/core-3.5.4.jar portal.PortalServer 18089
 *
 * Store: the in-memory data (seeded from /portal/seed.json) and one method per endpoint.
 * Every public-facing method is synchronized on the store, so it is safe for parallel requests.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

final class Store {

    static final int PAGE_SIZE = 10;
    static final String GUEST = "游客";

    /** A request the store refuses: answered as status "1" with this message. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    /** A successful answer: message plus data (a JSONObject or JSONArray). */
    static final class Reply {
        final String message;
        final Object data;

        Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** Bytes of an uploaded file and their content type. */
    static final class Blob {
        final byte[] bytes;
        final String type;

        Blob(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    // ---- records -------------------------------------------------------------------------------

    private static final class Named {           // news type, company type, first-level product category
        int id;
        String name;
    }

    private static final class SubCategory {     // second-level product category
        int id, parent;
        String name;
    }

    private static final class News {
        int id, typeId;
        String title, content, image, top;
        long time;
    }

    private static final class Account {
        int id, typeId;
        String user, pwd, name, linkName, tel, mobile, email, address, desc, logo, top;
        long time;
        final List<Integer> ratings = new ArrayList<>();
    }

    private static final class Product {
        int id, cat1, cat2, accountId;
        String name, price, desc, top;
        List<String> images = new ArrayList<>();
        long time;
    }

    private static final class Sell {
        int id, type, accountId;
        String title, content, image;
        long time;
    }

    private static final class Comment {
        int id, targetId, accountId;              // accountId 0 = posted without AccountID (guest)
        String kind, text;                        // kind: news | product | sell
        long time;
    }

    // ---- state ---------------------------------------------------------------------------------

    private final Supplier<String> base;
    private final Map<Integer, Named> newsTypes = new LinkedHashMap<>();
    private final Map<Integer, News> news = new LinkedHashMap<>();
    private final Map<Integer, Named> companyTypes = new LinkedHashMap<>();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, Named> categories = new LinkedHashMap<>();
    private final Map<Integer, SubCategory> subCategories = new LinkedHashMap<>();
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private final Map<Integer, Sell> sells = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Blob> uploads = new HashMap<>();
    private JSONArray ads;
    private JSONObject owner;
    private String androidDownload, iosDownload;
    private int nextAccount, nextProduct, nextSell, nextComment, nextUpload;
    private long lastTime;

    Store(Supplier<String> base) {
        this.base = base;
        reset();
    }

    /** Drops everything and reloads the seed. */
    synchronized void reset() {
        newsTypes.clear();
        news.clear();
        companyTypes.clear();
        accounts.clear();
        categories.clear();
        subCategories.clear();
        products.clear();
        sells.clear();
        comments.clear();
        uploads.clear();
        nextUpload = 1;
        try {
            loadSeed(new JSONObject(new String(resource("/portal/seed.json"), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IllegalStateException("bad /portal/seed.json: " + e.getMessage(), e);
        }
    }

    static byte[] resource(String path) {
        try (InputStream in = Store.class.getResourceAsStream(path)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadSeed(JSONObject s) throws JSONException {
        if (s.length() == 0) throw new IllegalStateException("/portal/seed.json not on the class path");
        JSONArray a = s.getJSONArray("newsTypes");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            newsTypes.put(o.getInt("NewsTypeId"), named(o.getInt("NewsTypeId"), o.getString("NewsTypeName")));
        }
        a = s.getJSONArray("news");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            News n = new News();
            n.id = o.getInt("NewsId");
            n.typeId = o.getInt("NewsTypeId");
            n.title = o.getString("NewsTitle");
            n.content = o.getString("NewsContent");
            n.image = o.optString("NewsImage");
            n.top = o.optString("NewsIsDisTop", "0");
            n.time = o.getLong("NewsAddTime");
            news.put(n.id, n);
        }
        a = s.getJSONArray("companyTypes");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            companyTypes.put(o.getInt("CTypeId"), named(o.getInt("CTypeId"), o.getString("CTypeName")));
        }
        a = s.getJSONArray("accounts");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Account c = new Account();
            c.id = o.getInt("AccountID");
            c.typeId = o.getInt("CompanyTypeID");
            c.user = o.getString("AccountUser");
            c.pwd = o.getString("AccountUserPwd");
            c.name = o.getString("AccountUserName");
            c.linkName = o.optString("AccountUserLinkName");
            c.tel = o.optString("UserLinkTelNum");
            c.mobile = o.optString("UserLinkMobileNum");
            c.email = o.optString("AccountUserLinkEmail");
            c.address = o.optString("UserLinkAddress");
            c.desc = o.optString("AccountUserDesc");
            c.logo = o.optString("UserCompanyLogo");
            c.top = o.optString("AccountUserIsDisTop", "0");
            c.time = o.getLong("RegTime");
            JSONArray r = o.optJSONArray("Ratings");
            for (int k = 0; r != null && k < r.length(); k++) c.ratings.add(r.getInt(k));
            accounts.put(c.id, c);
        }
        a = s.getJSONArray("productCategories");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            int mid = o.getInt("Mid");
            categories.put(mid, named(mid, o.getString("MDName")));
            JSONArray ch = o.getJSONArray("children");
            for (int k = 0; k < ch.length(); k++) {
                SubCategory sc = new SubCategory();
                sc.id = ch.getJSONObject(k).getInt("ProductMdTypeID");
                sc.name = ch.getJSONObject(k).getString("ProductMdTypeName");
                sc.parent = mid;
                subCategories.put(sc.id, sc);
            }
        }
        a = s.getJSONArray("products");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Product p = new Product();
            p.id = o.getInt("ProductID");
            p.cat1 = o.getInt("ProductMtypeID");
            p.cat2 = o.getInt("MtypeID");
            p.accountId = o.getInt("AccountID");
            p.name = o.getString("ProductName");
            p.price = o.optString("ProductPrice");
            p.desc = o.optString("ProductDesc");
            p.top = o.optString("ProductDisTop", "0");
            p.time = o.getLong("ProductAddTime");
            JSONArray im = o.optJSONArray("ProductImages");
            for (int k = 0; im != null && k < im.length() && k < 5; k++) p.images.add(im.getString(k));
            products.put(p.id, p);
        }
        a = s.getJSONArray("sellMessages");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Sell m = new Sell();
            m.id = o.getInt("SMessageID");
            m.type = o.getInt("SMessageType");
            m.title = o.getString("SMessageTitle");
            m.content = o.optString("SMessageContent");
            m.accountId = o.getInt("AccountID");
            m.image = o.optString("SMessageImage");
            m.time = o.getLong("SMessageAddTime");
            sells.put(m.id, m);
        }
        a = s.optJSONArray("comments");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Comment c = new Comment();
            c.id = i + 1;
            c.kind = o.getString("Kind");
            c.targetId = o.getInt("TargetID");
            c.accountId = o.optInt("AccountID", 0);
            c.text = o.getString("CommentText");
            c.time = o.getLong("CommentAddTime");
            comments.add(c);
        }
        ads = s.getJSONArray("ads");
        owner = s.getJSONObject("owner");
        androidDownload = s.getJSONObject("download").getString("AndroidDownloadAddress");
        iosDownload = s.getJSONObject("download").getString("IOSDownloadAddress");
        nextAccount = accounts.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        nextProduct = products.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        nextSell = sells.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        nextComment = comments.size() + 1;
        lastTime = 0;
    }

    private static Named named(int id, String name) {
        Named n = new Named();
        n.id = id;
        n.name = name;
        return n;
    }

    synchronized String downloadAddress(boolean android) {
        return android ? androidDownload : iosDownload;
    }

    synchronized Blob upload(String name) {
        return uploads.get(name);
    }

    // ---- dispatch ------------------------------------------------------------------------------

    /** Answers one endpoint call; throws Refused for anything the portal turns down. */
    synchronized Reply handle(String endpoint, Map<String, String> p, Map<String, FormReader.FilePart> files) {
        switch (endpoint) {
            case "AppADInteface": return ads(p);
            case "AppUserInfoInteface": return ok("", ownerJson());
            case "AppAccountLoginInteface": return login(p);
            case "AppNewsTypeInteface": return newsTypes();
            case "AppNewsTypeListInteface": return newsList(p);
            case "AppNewsMessageInteface": return ok("", newsJson(newsOf(p)));
            case "AppNewsCommInteface": return postComment("news", newsOf(p).id, p);
            case "AppNewsCommListInteface": return comments("news", newsOf(p).id, p);
            case "AppProductMDInteface": return categories();
            case "AppProductMDTypeInteface": return subCategories(p);
            case "AppProductMDTypePListInteface": return productList(p);
            case "AppProductMDTypePMessageInteface": return ok("", productJson(productOf(p)));
            case "AppAccountProductCommInteface": return postComment("product", productOf(p).id, p);
            case "AppAccountProductCommListInteface": return comments("product", productOf(p).id, p);
            case "AppProductSearchInteface": return search(p);
            case "AppAccountTypeInteface": return companyTypes();
            case "AppAccountTypeListInteface": return companyList(p);
            case "AppAccountTypeListMessageInteface": return ok("", companyJson(accountOf(p)));
            case "AppAccountProductListInteface": return accountProducts(p);
            case "AppAccountRatePostInteface": return rate(p);
            case "AppRegAccountInteface": return register(p);
            case "AppRegAccountImageUploadInteface": return logoUpload(p, files);
            case "AppAccountPwdUpdateInteface": return changePassword(p);
            case "AppModAccountInteface": return modify(p);
            case "AppAccountProductImageUploadInteface": return imageUpload(p, files);
            case "AppAddAccountProductInteface": return addProduct(p);
            case "AppSellMessageListInteface": return sellList(p);
            case "AppSellMessageOneInteface": return ok("", sellJson(sellOf(p)));
            case "AppSellMessageCommInteface": return postComment("sell", sellOf(p).id, p);
            case "AppSellMessageCommListInteface": return comments("sell", sellOf(p).id, p);
            case "AppSellMessagePublishInteface": return publish(p);
            case "AppUser2wmInteface": return qrCodes();
            default: throw new Refused("未知接口: " + endpoint);
        }
    }

    // ---- read endpoints ------------------------------------------------------------------------

    private Reply ads(Map<String, String> p) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            out.put(obj("ADType", ad.optString("ADType"), "ADImage", abs(ad.optString("ADImage")),
                    "ADLink", abs(ad.optString("ADLink"))));
        }
        return ok("", out);
    }

    private JSONObject ownerJson() {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"UserCompanyName", "UserCompanyLogo", "UserCompanyTel", "UserCompanyMobile",
                "UserCompanyAddress", "UserCompanyDesc", "UserCompanyEmail", "UserCompanyWebSite", "UserCompanyContacto"}) {
            String v = owner.optString(k);
            put(o, k, k.equals("UserCompanyLogo") ? abs(v) : v);
        }
        put(o, "UserType", owner.optInt("UserType", 1));
        put(o, "UserStatus", owner.optInt("UserStatus", 1));
        return o;
    }

    private Reply newsTypes() {
        JSONArray out = new JSONArray();
        for (Named t : newsTypes.values()) out.put(obj("NewsTypeId", t.id, "NewsTypeName", t.name));
        return ok("", out);
    }

    private Reply newsList(Map<String, String> p) {
        Integer type = optionalId(p, "NewsTypeId");
        if (type != null && !newsTypes.containsKey(type)) throw new Refused("新闻分类不存在: " + type);
        return ok("", page(news.values(), n -> type == null || n.typeId == type, n -> n.time, n -> n.id,
                pageOf(p), this::newsJson));
    }

    private JSONObject newsJson(News n) {
        return obj("NewsId", n.id, "NewsTypeId", n.typeId,
                "NewsTitle", n.title, "NewsContent", n.content.replace("{base}", base.get()),
                "NewsImage", abs(n.image), "NewsIsDisTop", n.top,
                "NewsCommentNum", countComments("news", n.id));
    }

    private Reply categories() {
        JSONArray out = new JSONArray();
        for (Named c : categories.values()) out.put(obj("Mid", c.id, "MDName", c.name));
        return ok("", out);
    }

    private Reply subCategories(Map<String, String> p) {
        int mid = category(requiredId(p, "Mid")).id;
        JSONArray out = new JSONArray();
        for (SubCategory s : subCategories.values()) {
            if (s.parent == mid) out.put(obj("ProductMdTypeID", s.id, "ProductMdTypeName", s.name));
        }
        return ok("", out);
    }

    private Reply productList(Map<String, String> p) {
        Integer sub = optionalId(p, "MTypeId");
        if (sub != null) subCategory(sub);
        return ok("", page(products.values(),
                x -> sub == null || x.cat2 == sub,
                x -> x.time, x -> x.id, pageOf(p), this::productJson));
    }

    private Reply search(Map<String, String> p) {
        String word = required(p, "keyword").trim().toLowerCase(Locale.ROOT);
        if (word.isEmpty()) throw new Refused("请输入搜索关键字");
        return ok("", page(products.values(), x -> x.name.toLowerCase(Locale.ROOT).contains(word),
                x -> x.time, x -> x.id, pageOf(p), this::productJson));
    }

    private Reply accountProducts(Map<String, String> p) {
        int owner = accountOf(p).id;
        Integer num = optionalInt(p, "Num");
        if (num != null && num < 0) throw new Refused("参数无效: Num");
        JSONArray all = page(products.values(), x -> x.accountId == owner, x -> x.time, x -> x.id, 0, this::productJson);
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length() && (num == null || i < num); i++) out.put(all.opt(i));
        return ok("", out);
    }

    private JSONObject productJson(Product x) {
        JSONObject o = obj("ProductID", x.id, "ProductName", x.name, "ProductPrice", x.price, "ProductDesc", x.desc,
                "ProductImage", x.images.isEmpty() ? "" : abs(x.images.get(0)));
        for (int i = 0; i < 5; i++) put(o, "ProductImage_" + (i + 1), i < x.images.size() ? abs(x.images.get(i)) : "");
        Account a = accounts.get(x.accountId);
        return merge(o, obj("ProductDisTop", x.top, "ProductAddTime", x.time,
                "AccountID", x.accountId, "AccountUserName", a == null ? "" : a.name,
                "CommentCount", countComments("product", x.id)));
    }

    private Reply companyTypes() {
        JSONArray out = new JSONArray();
        for (Named t : companyTypes.values()) out.put(obj("CTypeId", t.id, "CTypeName", t.name));
        return ok("", out);
    }

    private Reply companyList(Map<String, String> p) {
        Integer type = optionalId(p, "AType");
        if (type != null) companyType(type);
        return ok("", page(accounts.values(), a -> type == null || a.typeId == type, a -> a.time, a -> a.id,
                pageOf(p), this::companyJson));
    }

    private JSONObject companyJson(Account a) {
        Named t = companyTypes.get(a.typeId);
        return obj("AccountID", a.id, "AccountUser", a.user, "AccountUserName", a.name,
                "CompanyTypeName", t == null ? "" : t.name,
                "AccountUserLinkName", a.linkName, "UserLinkTelNum", a.tel,
                "UserLinkMobileNum", a.mobile, "UserLinkMoblieNum", a.mobile,
                "AccountUserLinkEmail", a.email, "UserLinkAddress", a.address,
                "AccountUserDesc", a.desc, "UserCompanyLogo", abs(a.logo), "AccountUserIsDisTop", a.top,
                "UserRateNum", rating(a));
    }

    private static int rating(Account a) {
        if (a.ratings.isEmpty()) return 0;
        double sum = 0;
        for (int r : a.ratings) sum += r;
        return (int) Math.round(sum / a.ratings.size());
    }

    private Reply sellList(Map<String, String> p) {
        Integer type = sellType(p, false);
        return ok("", page(sells.values(), m -> type == null || m.type == type, m -> m.time, m -> m.id,
                pageOf(p), this::sellJson));
    }

    private JSONObject sellJson(Sell m) {
        Account a = accounts.get(m.accountId);
        return obj("SMessageID", m.id, "SMessageType", m.type, "SMessageTitle", m.title,
                "SMessageContent", m.content, "SMessageImage", abs(m.image), "SMessageAddTime", m.time,
                "AccountID", m.accountId, "AccountUserLinkName", a == null ? "" : a.linkName, "SMessageCommentNum", countComments("sell", m.id));
    }

    private Reply comments(String kind, int target, Map<String, String> p) {
        return ok("", page(comments, c -> c.kind.equals(kind) && c.targetId == target, c -> c.time, c -> c.id,
                pageOf(p), this::commentJson));
    }

    private JSONObject commentJson(Comment c) {
        Account a = accounts.get(c.accountId);
        return obj("CommentID", c.id, "CommentText", c.text, "CommentAddTime", c.time,
                "AccountUserName", a == null ? GUEST : a.name, "AccountUserImage", a == null ? "" : abs(a.logo));
    }

    private int countComments(String kind, int target) {
        int n = 0;
        for (Comment c : comments) if (c.kind.equals(kind) && c.targetId == target) n++;
        return n;
    }

    private Reply qrCodes() {
        return ok("", obj("AndroidAppAddress", base.get() + "qr/android.png", "IOSAppAddress", base.get() + "qr/ios.png"));
    }

    // ---- write endpoints -----------------------------------------------------------------------

    private Reply login(Map<String, String> p) {
        String user = required(p, "AccountUser").trim();
        String pwd = required(p, "AccountUserPwd");
        Account a = byLogin(user);
        if (a == null || !a.pwd.equals(pwd)) throw new Refused("用户名或密码错误");
        return ok("登录成功", obj("AccountID", a.id, "AccountUserName", a.name));
    }

    private Account byLogin(String user) {
        for (Account a : accounts.values()) if (a.user.equalsIgnoreCase(user)) return a;
        return null;
    }

    private Reply register(Map<String, String> p) {
        String user = required(p, "AccountUser").trim();
        String pwd = required(p, "AccountUserPwd");
        String name = required(p, "AccountUserName");
        Named type = companyType(requiredId(p, "CompanyTypeID"));
        if (byLogin(user) != null) throw new Refused("用户名已存在: " + user);
        Account a = new Account();
        a.id = nextAccount++;
        a.user = user;
        a.pwd = pwd;
        a.name = name;
        a.typeId = type.id;
        a.linkName = orEmpty(given(p, "AccountUserLinkName"));
        a.tel = orEmpty(given(p, "AccountUserLinkTelNum"));
        a.mobile = orEmpty(given(p, "AccountUserLinkMoblieNum"));
        a.email = orEmpty(given(p, "AccountUserLinkEmail"));
        a.address = orEmpty(given(p, "AccountUserRegAddress"));
        a.desc = orEmpty(given(p, "AccountUserDesc"));
        a.logo = "";
        a.top = "0";
        a.time = now();
        accounts.put(a.id, a);
        return ok("注册成功", obj("AccountID", a.id, "AccountUserName", a.name));
    }

    private Reply changePassword(Map<String, String> p) {
        Account a = accountOf(p);
        String old = required(p, "OldPwd");
        String neu = required(p, "NewPwd");
        if (!a.pwd.equals(old)) throw new Refused("原密码错误");
        a.pwd = neu;
        return ok("密码修改成功", obj("AccountID", a.id));
    }

    private Reply modify(Map<String, String> p) {
        Account a = accountOf(p);
        String name = given(p, "AccountUserName");
        if (name != null && name.trim().isEmpty()) throw new Refused("公司名称不能为空");
        String typeText = given(p, "CompanyTypeID");
        Named type = typeText == null ? null : companyType(parseId("CompanyTypeID", typeText));
        String linkName = given(p, "AccountUserLinkName");
        String mobile = given(p, "AccountUserLinkMobileNum");
        String email = given(p, "AccountUserLinkEmail");
        String address = given(p, "AccountUserLinkAddress");
        String desc = given(p, "AccountUserDesc");
        if (name == null && type == null && linkName == null && mobile == null && email == null
                && address == null && desc == null) throw new Refused("没有要修改的内容");
        if (name != null) a.name = name;
        if (type != null) a.typeId = type.id;
        if (linkName != null) a.linkName = linkName;
        if (mobile != null) a.mobile = mobile;
        if (email != null) a.email = email;
        if (address != null) a.address = address;
        if (desc != null) a.desc = desc;
        return ok("修改成功", obj("AccountID", a.id));
    }

    private Reply logoUpload(Map<String, String> p, Map<String, FormReader.FilePart> files) {
        Account a = accountOf(p);
        String url = storeUpload(files);
        a.logo = url;
        return ok("上传成功", obj("UserCompanyLogo", url));
    }

    private Reply imageUpload(Map<String, String> p, Map<String, FormReader.FilePart> files) {
        if (given(p, "AccountID") != null && !given(p, "AccountID").isEmpty()) accountOf(p);
        String url = storeUpload(files);
        return ok(url, obj("ImageUrl", url));
    }

    private String storeUpload(Map<String, FormReader.FilePart> files) {
        FormReader.FilePart f = files.get("FileImage");
        if (f == null) throw new Refused("没有收到图片 (FileImage)");
        if (f.bytes.length == 0) throw new Refused("图片文件为空");
        String[] kind = imageKind(f);
        String name = "u" + (nextUpload++) + "." + kind[0];
        uploads.put(name, new Blob(f.bytes, kind[1]));
        return base.get() + "upload/" + name;
    }

    /** {extension, content type} from the file's magic bytes, else from its name. */
    private static String[] imageKind(FormReader.FilePart f) {
        byte[] b = f.bytes;
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return new String[]{"png", "image/png"};
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return new String[]{"jpg", "image/jpeg"};
        String n = f.fileName == null ? "" : f.fileName;
        String ext = n.lastIndexOf('.') < 0 ? "" : n.substring(n.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (!ext.matches("[a-z0-9]{1,5}")) ext = "bin";
        return new String[]{ext, "application/octet-stream"};
    }

    private Reply addProduct(Map<String, String> p) {
        Account a = accountOf(p);
        SubCategory sub = subCategory(requiredId(p, "MtypeID"));
        Integer mid = optionalId(p, "ProductMtypeID");
        if (mid != null && category(mid).id != sub.parent) throw new Refused("二级分类不属于该一级分类");
        Product x = new Product();
        x.name = required(p, "ProductName");
        x.price = required(p, "ProductPrice");
        x.desc = required(p, "ProductDesc");
        for (int i = 1; i <= 5; i++) {
            String img = given(p, "ProductImage_" + i);
            if (img != null && !img.trim().isEmpty()) x.images.add(img.trim());
        }
        x.id = nextProduct++;
        x.cat1 = sub.parent;
        x.cat2 = sub.id;
        x.accountId = a.id;
        x.top = "0";
        x.time = now();
        products.put(x.id, x);
        return ok("添加产品成功", obj("ProductID", x.id));
    }

    private Reply publish(Map<String, String> p) {
        Account a = accountOf(p);
        Integer type = sellType(p, true);
        Sell m = new Sell();
        m.title = required(p, "SMessageTitle");
        m.content = required(p, "SMessageContent");
        m.image = orEmpty(given(p, "SMessageImage")).trim();
        m.id = nextSell++;
        m.type = type;
        m.accountId = a.id;
        m.time = now();
        sells.put(m.id, m);
        return ok("发布成功", obj("SMessageID", m.id, "SMessageType", m.type));
    }

    private Reply postComment(String kind, int target, Map<String, String> p) {
        String text = given(p, "CommentText");
        if (text == null || text.trim().isEmpty()) throw new Refused("评论内容不能为空");
        String who = given(p, "AccountID");
        int accountId = who == null || who.trim().isEmpty() ? 0 : accountOf(p).id;
        Comment c = new Comment();
        c.id = nextComment++;
        c.kind = kind;
        c.targetId = target;
        c.accountId = accountId;
        c.text = text;
        c.time = now();
        comments.add(c);
        return ok("评论成功", obj("CommentID", c.id));
    }

    private Reply rate(Map<String, String> p) {
        Account a = accountOf(p);
        Integer point = optionalInt(p, "CommentPoint");
        if (point == null) throw new Refused("缺少参数: CommentPoint");
        if (point < 1 || point > 5) throw new Refused("评分必须是 1 到 5");
        a.ratings.add(point);
        return ok("评分成功", obj("AccountID", a.id, "UserRateNum", rating(a)));
    }

    /** Strictly increasing "now", so records written in the same millisecond still sort newest first. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    // ---- lookups -------------------------------------------------------------------------------

    private News newsOf(Map<String, String> p) {
        return found(news, requiredId(p, "NewsId"), "新闻");
    }

    private Product productOf(Map<String, String> p) {
        return found(products, requiredId(p, "ProductID"), "产品");
    }

    private Sell sellOf(Map<String, String> p) {
        return found(sells, requiredId(p, "SMessageID"), "供求信息");
    }

    private Account accountOf(Map<String, String> p) {
        return found(accounts, requiredId(p, "AccountID"), "账号");
    }

    private Named companyType(int id) {
        return found(companyTypes, id, "公司分类");
    }

    private Named category(int id) {
        return found(categories, id, "产品分类");
    }

    private SubCategory subCategory(int id) {
        return found(subCategories, id, "产品二级分类");
    }

    /** The record under id, or a refusal naming what is missing. */
    private static <T> T found(Map<Integer, T> records, int id, String what) {
        T record = records.get(id);
        if (record == null) throw new Refused(what + "不存在: " + id);
        return record;
    }

    private Integer sellType(Map<String, String> p, boolean required) {
        String t = given(p, "SMessageType", "MessageType");
        if (t == null || t.trim().isEmpty()) {
            if (required) throw new Refused("缺少参数: SMessageType");
            return null;
        }
        t = t.trim();
        if (!t.equals("0") && !t.equals("1")) throw new Refused("供求类型必须是 0(供应) 或 1(求购)");
        return Integer.valueOf(t);
    }

    // ---- parameters ----------------------------------------------------------------------------

    /** The value of the first of these keys that is present (may be ""), or null. */
    private static String given(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.containsKey(k)) return p.get(k);
        return null;
    }

    private static String required(Map<String, String> p, String... keys) {
        String v = given(p, keys);
        if (v == null || v.trim().isEmpty()) throw new Refused("缺少参数: " + keys[0]);
        return v;
    }

    private static int requiredId(Map<String, String> p, String... keys) {
        return parseId(keys[0], required(p, keys));
    }

    private static Integer optionalId(Map<String, String> p, String... keys) {
        String v = given(p, keys);
        return v == null || v.trim().isEmpty() ? null : parseId(keys[0], v);
    }

    private static Integer optionalInt(Map<String, String> p, String key) {
        String v = given(p, key);
        if (v == null || v.trim().isEmpty()) return null;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Refused("参数无效: " + key);
        }
    }

    private static int parseId(String key, String v) {
        try {
            int n = Integer.parseInt(v.trim());
            if (n > 0) return n;
        } catch (NumberFormatException ignored) {
            // fall through
        }
        throw new Refused("参数无效: " + key + "=" + v);
    }

    /** Page number (absent = 1). */
    private static int pageOf(Map<String, String> p) {
        String v = given(p, "Page");
        return v == null || v.trim().isEmpty() ? 1 : parseId("Page", v);
    }

    // ---- JSON helpers --------------------------------------------------------------------------

    /**
     * Items matching the filter, newest first (time, then id, both descending), as page {@code page}
     * of PAGE_SIZE; page 0 means all of them.
     */
    private static <T> JSONArray page(Iterable<T> items, Predicate<T> keep, Function<T, Long> time,
                                      Function<T, Integer> id, int page, Function<T, JSONObject> json) {
        List<T> list = new ArrayList<>();
        for (T t : items) if (keep.test(t)) list.add(t);
        list.sort(Comparator.comparing(time).thenComparing(id).reversed());
        long from = page == 0 ? 0 : (long) (page - 1) * PAGE_SIZE;
        long to = page == 0 ? list.size() : Math.min(list.size(), from + PAGE_SIZE);
        JSONArray out = new JSONArray();
        for (long i = from; i < to; i++) out.put(json.apply(list.get((int) i)));
        return out;
    }

    private String abs(String ref) {
        if (ref == null || ref.trim().isEmpty()) return "";
        String r = ref.trim();
        String lower = r.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) return r;
        return base.get() + (r.startsWith("/") ? r.substring(1) : r);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static Reply ok(String message, Object data) {
        return new Reply(message, data);
    }

    /** JSONObject from key/value pairs; a null value is written as "". */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject merge(JSONObject a, JSONObject b) {
        for (java.util.Iterator<String> it = b.keys(); it.hasNext(); ) {
            String k = it.next();
            put(a, k, b.opt(k));
        }
        return a;
    }
}
