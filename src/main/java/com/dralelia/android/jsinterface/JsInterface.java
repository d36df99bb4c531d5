/*
 * Bridges JavaScript in a WebView page to native code. Each method marked for JavaScript forwards
 * its arguments unchanged to one wvClientClickListener method. The listener is the only state: it
 * starts null and is set or replaced through setWvClientClickListener. While it is null, each
 * forwarding method returns without effect, so the listener must be installed before the page
 * calls the bridge or those calls are lost. Android runs these methods on a WebView background
 * thread, not the main thread, so listener implementations receive calls off the UI thread.
 */
package com.dralelia.android.jsinterface;

import android.webkit.JavascriptInterface;

public class JsInterface {

    /**
     * 用于传递 回调用的类 参数信息
     */
    private wvClientClickListener wvEnventPro = null;

    @JavascriptInterface
    public void Callphone(String phone) {
        // Reads the listener once into a local, so a setWvClientClickListener(null) from another
        // thread between the check and the call cannot cause a NullPointerException.
        wvClientClickListener listener = wvEnventPro;
        if (listener != null) {
            listener.wvHasCallPhone(phone);
        }
    }

    /**
     * The page-facing name DCOpenNewWeb reaches wvHasDCOpenNewWeb; the url string is passed on
     * unchanged.
     */
    @JavascriptInterface
    public void DCOpenNewWeb(String url) {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasDCOpenNewWeb(url);
        }

    }

    /**
     * Takes no arguments from the page; it only signals wvHasRentCarSuccessToHome.
     */
    @JavascriptInterface
    public void RentCarSuccessToHome() {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasRentCarSuccessToHome();
        }

    }

    /**
     * The page calls Serial_number and the listener receives the same string in
     * wvHasSerial_number.
     */
    @JavascriptInterface
    public void Serial_number(String string) {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasSerial_number(string);
        }
    }

    /**
     * Forwards to the listener's back() with no arguments.
     */
    @JavascriptInterface
    public void back() {
        if (wvEnventPro != null) {
            wvEnventPro.back();
        }
    }

    /**
     * 充值成功之后，刷新数据
     *
     * @param string 用json传递的信息数据
     */
    @JavascriptInterface
    public void cardRechargeSuccessed(String string) {
        // The JSON text is handed over as a plain string, unparsed here, to wvRechargeSuccessed.
        if (wvEnventPro != null) {
            wvEnventPro.wvRechargeSuccessed(string);
        }
    }

    /**
     * The page's numeric id arrives as the listener's isGo parameter.
     */
    @JavascriptInterface
    public void goHome(int id) {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasGoHome(id);
        }
    }

    /**
     * Arguments match by position, so type_id becomes the listener's type parameter.
     */
    @JavascriptInterface
    public void isButton(String title, String right_title, String type_id) {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasIsButton(title, right_title, type_id);
        }
    }

    /**
     * isSureOrder arrives as the listener's isOrder. fee stays a string, so no numeric conversion
     * happens on this side.
     */
    @JavascriptInterface
    public void isPay(String phone, String fee, String isSureOrder) {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasIsPay(phone, fee, isSureOrder);
        }
    }

    /**
     * There are two javaFunction overloads: this no-argument one goes to wvHasClickEnvent(), and
     * the one-string one below goes to wvHasClickEnvent(String).
     */
    @JavascriptInterface
    public void javaFunction() {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnvent();
        }
    }

    @JavascriptInterface
    public void javaFunction(String text) {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnvent(text);
        }
    }

    /**
     * The string goes unchanged to wvHasClickEnventApply.
     */
    @JavascriptInterface
    public void javaFunctionApply(String text) {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnventApply(text);
        }
    }

    @JavascriptInterface
    public void javaFunctionCamera(int order) {
        // order is passed unchanged to wvHasClickEnventCamera, so the value the page sends is the
        // value the listener later sees.
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnventCamera(order);
        }
    }

    /**
     * 发票预支付扫码，或者网码同付
     *
     * @param qrCode      二维码字符
     * @param SumMoney    总的费用
     * @param orderId     发票的ID值
     * @param carDriverNo 司机编号
     */
    @JavascriptInterface
    public void javaFunctionClickPayInvoice(String qrCode, double SumMoney,
                                            String orderId, String carDriverNo) {

        // SumMoney is a double, so an amount such as 12.5 from the page keeps its fraction; the
        // four values keep their order.
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickPayInvoice(qrCode, SumMoney, orderId,
                    carDriverNo);
        }
    }

    /**
     * 跳转到租车
     *
     * @param jsonStr
     */
    @JavascriptInterface
    public void javaFunctionClickRentCar(String jsonStr) {
        // jsonStr reaches wvHasClickRentCar unparsed.
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickRentCar(jsonStr);
        }
    }

    @JavascriptInterface
    public void javaFunctionClickUrl(String url) {
        // The url goes unchanged to wvHasClickUrl.
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickUrl(url);
        }
    }

    /**
     * Arguments map by position: content to context, phone to getPhone, callSure to remeber,
     * isCancleCancle to isRe, message to firstContent, messagePhone to getCalldPhone, and
     * callMeSed to callMe.
     */
    @JavascriptInterface
    public void javaFunctionDialog(String content, String phone,
                                   boolean callSure, boolean isCancleCancle, String message,
                                   String messagePhone, boolean callMeSed) {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnventDialog(content, phone, callSure,
                    isCancleCancle, message, messagePhone, callMeSed);
        }
    }

    /**
     * Same positional mapping as the seven-argument form, except isCancleCancle lands in secode;
     * the extra int dailog is passed through as the listener's dailog.
     */
    @JavascriptInterface
    public void javaFunctionDialog(String content, String phone,
                                   boolean callSure, boolean isCancleCancle, String message,
                                   String messagePhone, boolean callMeSed, int dailog) {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnventDialog(content, phone, callSure,
                    isCancleCancle, message, messagePhone, callMeSed, dailog);
        }
    }

    /**
     * Same mapping as the int variant, except the eighth argument is a boolean forwarded as the
     * listener's isCancle.
     */
    @JavascriptInterface
    public void javaFunctionDialog(String content, String phone,
                                   boolean callSure, boolean isCancleCancle, String message,
                                   String messagePhone, boolean callMeSed, boolean isCancle) {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnventDialog(content, phone, callSure,
                    isCancleCancle, message, messagePhone, callMeSed, isCancle);
        }
    }

    /**
     * Arguments map by position, not name: content to title, phone to message, back to isCancle,
     * isCancleCancle to btn_left, message to btn_left_text, messagePhone to btn_right_text,
     * callSure to btn_right, goTotop to backTitle, isRefresh to closeCurrent, and backmoney to
     * isPayMent.
     */
    @JavascriptInterface
    public void javaFunctionDialogBack(String content, String phone,
                                       boolean back, boolean isCancleCancle, String message,
                                       String messagePhone, boolean callSure, String goTotop,
                                       boolean isRefresh, String backmoney) {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnventDialogBack(content, phone, back,
                    isCancleCancle, message, messagePhone, callSure, goTotop,
                    isRefresh, backmoney);
        }

    }

    /**
     * A no-argument signal forwarded to wvHasClickEnventError.
     */
    @JavascriptInterface
    public void javaFunctionError() {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnventError();
        }
    }

    /**
     * A no-argument signal forwarded to wvHasClickEnventExitLogin.
     */
    @JavascriptInterface
    public void javaFunctionExitLogin() {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnventExitLogin();
        }
    }

    /**
     * A no-argument signal forwarded to wvHasClickEnventLocation.
     */
    @JavascriptInterface
    public void javaFunctionLocation() {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnventLocation();
        }
    }

    /**
     * A no-argument signal forwarded to wvHasClickEnventOne.
     */
    @JavascriptInterface
    public void javaFunctionOne() {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnventOne();
        }
    }

    /**
     * A no-argument signal; the page sends nothing, and wvHasPageSource is left to act on it.
     */
    @JavascriptInterface
    public void javaFunctionPageSource() {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasPageSource();
        }
    }

    /**
     * currentId arrives as the listener's payId; payBalance keeps its fractional part as a double.
     */
    @JavascriptInterface
    public void javaFunctionPayment(double payBalance, int currentId) {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasPayment(payBalance, currentId);
        }
    }

    /**
     * A no-argument signal forwarded to wvHasClickRefreshPage.
     */
    @JavascriptInterface
    public void javaFunctionRefreshPage() {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickRefreshPage();
        }
    }

    @JavascriptInterface
    public void javaFunctionTel(String tel) {
        // The number string is passed unchanged to wvHasClickEnventTel.
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnventTel(tel);
        }
    }

    /**
     * 充值支付
     *
     * @param payId
     */
    @JavascriptInterface
    public void javaFunctionToPay(int payId) {
        // payId is forwarded as given to wvHasClickToPay.
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickToPay(payId);
        }
    }

    /**
     * The exposed name is javaFunctionlDontDisturb, and pages must call it with exactly that
     * spelling to reach wvHasClickEnventDontDisturb.
     */
    @JavascriptInterface
    public void javaFunctionlDontDisturb() {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnventDontDisturb();
        }
    }

    @JavascriptInterface
    public void javaFunctionlRefresh(String orderId) {
        // orderId is passed unchanged to wvHasClickEnventRefresh.
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnventRefresh(orderId);
        }
    }

    /**
     * 注释主要的访问java的方法
     */
    public interface wvClientClickListener {
        /**
         * Invoked by the bridge's back() with no arguments.
         */
        public void back();

        /**
         * 捕捉网页调用拨打电话的方法
         *
         * @param phone
         */
        public void wvHasCallPhone(String phone);

        /**
         * 网页调用客户端程序
         */
        public void wvHasClickEnvent();

        /**
         * 网页调用客户端程序
         *
         * @param vlaue 传出的参数
         */
        public void wvHasClickEnvent(String vlaue);

        /**
         * 网页调用客户端弹框
         *
         * @param value
         */
        public void wvHasClickEnventApply(String value);

        /**
         * 网页调用客户端程序：调用照相
         *
         * @param order 便于在拍照回调的时候知道是哪张照
         */
        public void wvHasClickEnventCamera(int order);

        /**
         * 发票预支付扫码，或者网码同付
         *
         * @param qrCode      二维码字符
         * @param SumMoney    总的费用
         * @param orderId     发票的ID值
         * @param carDriverNo 司机编号
         */
        public void wvHasClickPayInvoice(String qrCode, double SumMoney,
                                         String orderId, String carDriverNo);

        /**
         * 跳转到租车
         *
         * @param jsonStr
         */
        public void wvHasClickRentCar(String jsonStr);

        /**
         * 网页调用客户端程序
         *
         * @param value 传出的参数
         */
        public void wvHasClickUrl(String value);

        /**
         * 网页调用客户端弹框
         *
         * @param context       弹框内容
         * @param getPhone      给某个电话拨打
         * @param remeber       是否打开
         * @param secode        是否显示first 确认按钮
         * @param firstContent  first确认按钮里面的文字
         * @param getCalldPhone 被拨打的电话号码
         * @param callMe        只有我法4拨打电话
         * @param isCancle      是否显示取消按钮
         */
        public void wvHasClickEnventDialog(String context, String getPhone,
                                           boolean remeber, boolean secode, String firstContent,
                                           String getCalldPhone, boolean callMe, boolean isCancle);

        /**
         * 网页调用客户端弹框
         *
         * @param context       弹框内容
         * @param getPhone      给某个电话拨打
         * @param remeber       是否打开
         * @param secode        是否显示first 确认按钮
         * @param firstContent  first确认按钮里面的文字
         * @param getCalldPhone 被拨打的电话号码
         * @param callMe        只有我法4拨打电话
         */
        public void wvHasClickEnventDialog(String context, String getPhone,
                                           boolean remeber, boolean secode, String firstContent,
                                           String getCalldPhone, boolean callMe, int dailog);

        /**
         * 网页调用客户端弹框
         *
         * @param context
         * @param getPhone
         * @param remeber
         * @param isRe
         * @param firstContent
         * @param getCalldPhone
         * @param callMe
         */
        public void wvHasClickEnventDialog(String context, String getPhone,
                                           boolean remeber, boolean isRe, String firstContent,
                                           String getCalldPhone, boolean callMe);

        /**
         * 回调带的有内容 传出的参数
         *
         * @param title
         * @param message
         * @param isCancle
         * @param btn_left
         * @param btn_left_text
         * @param btn_right_text
         * @param btn_right
         * @param backTitle
         * @param closeCurrent
         * @param isPayMent
         */
        public void wvHasClickEnventDialogBack(String title, String message,
                                               boolean isCancle, boolean btn_left, String btn_left_text,
                                               String btn_right_text, boolean btn_right, String backTitle,
                                               boolean closeCurrent, String isPayMent);

        /**
         * 网页调用客户端弹框
         */
        public void wvHasClickEnventDontDisturb();

        /**
         * 网页调用客户端程序
         */
        public void wvHasClickEnventError();

        /**
         * 网页调用客户端程序
         */
        public void wvHasClickEnventExitLogin();

        /**
         * 网页调用客户端程序
         */
        public void wvHasClickEnventLocation();

        /**
         * 网页调用客户端程序 :
         */
        public void wvHasClickEnventOne();

        /**
         * 网页调用客户端程序 :
         */
        public void wvHasClickEnventRefresh(String value);

        /**
         * 网页调用客户端程序
         *
         * @param value 传出的参数
         */
        public void wvHasClickEnventTel(String value);

        /**
         * 刷新当前页面
         */
        public void wvHasClickRefreshPage();

        /**
         * 跳转到充值
         */
        public void wvHasClickToPay(int payId);

        /**
         * 跳转到租车
         */
        public void wvHasDCOpenNewWeb(String goPath);

        /**
         * 跳转首页
         */
        public void wvHasGoHome(int isGo);

        /**
         * 通过JsInterface对象，返回当前调用的页面 :通过传递的参数不同调用switch判断调用的H5界面
         * ,通过调用该界面的显示byID确定是否显示右边的按钮
         */
        public void wvHasIsButton(String title, String right_title, String type);

        /**
         * 客户端捕捉是否支付
         *
         * @param phone
         * @param fee   此订单的总的费用
         *              若为零，则00000 此时代表 待支付的接口 结束支付按钮
         */
        public void wvHasIsPay(String phone, String fee, String isOrder);

        /**
         * 进行支付宝或者银联支付
         *
         * @param payBalance
         * @param payId
         */
        public void wvHasPayment(double payBalance, int payId);

        /**
         * 获取网页内容资源
         */
        public void wvHasPageSource();

        /**
         * 租车成功之后，跳转到首页
         */
        public void wvHasRentCarSuccessToHome();

        /**
         * Receives the string from the page's Serial_number call.
         */
        public void wvHasSerial_number(String string);

        /**
         * 充值页面的流程 充值成功之后进行充值操作
         *
         * @param string3
         */
        public void wvHasToRechargeMoneyPay(String string3);

        /**
         * 充值成功之后，刷新数据
         *
         * @param string2 json数据
         */
        public void wvRechargeSuccessed(String string2);

        /**
         * 分享
         *
         * @param string
         */
        public void share(String string);
    }

    /**
     * 分享
     *
     * @param content
     */
    @JavascriptInterface
    public void share(String content) {
        // The content string is forwarded unchanged to the listener's share.
        if (wvEnventPro != null) {
            wvEnventPro.share(content);
        }
    }

    /**
     * 充值
     *
     * @param id
     */
    @JavascriptInterface
    public void toRechargeMoneyPay(String id) {
        if (wvEnventPro != null) {
            // The page-facing name toRechargeMoneyPay reaches wvHasToRechargeMoneyPay with the id
            // string.
            wvEnventPro.wvHasToRechargeMoneyPay(id);
        }

    }

    /**
     * Also exposed to the page, so JavaScript calling toString() on the bridge gets this fixed
     * label instead of Object's default class-and-hash text.
     */
    @Override
    @JavascriptInterface
    public String toString() {
        return "JSInterface";
    }

    /**
     * 设置接口的变量监听类型
     *
     * @param wvEnventPro
     */
    public void setWvClientClickListener(wvClientClickListener wvEnventPro) {
        // Replaces any earlier listener. Passing null makes the forwarding methods drop page calls
        // from then on.
        this.wvEnventPro = wvEnventPro;
    }

}
