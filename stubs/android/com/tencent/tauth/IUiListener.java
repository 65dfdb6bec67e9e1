// Stand-in for the QQ SDK (com.tencent.tauth.IUiListener): outcome of a QQ share or login request.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
