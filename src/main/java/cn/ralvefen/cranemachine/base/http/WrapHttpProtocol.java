/*
 * Extends the shared HTTP protocol so that a token error sends the user back to login, using the
 * application instance and a token-error message.
 */
package cn.ralvefen.cranemachine.base.http;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.App;
import cn.ralvefen.cranemachine.utils.helper.LoginHelper;

public class WrapHttpProtocol extends HttpProtocol {

    @Override
    protected void onTokenError(ErrorMsgException errorMsgException) {
        LoginHelper.goLoginAgain(App.getInstance(), R.string.token_error_login);
    }
}
