/*
 * Carries a TCCSecCtx through a javax.security.auth.callback exchange: a handler stores it with
 * setClientSecCtx and the caller reads it back with getClientSecCtx, while a null argument leaves
 * any earlier value in place.
 */
package com.fendenor.tocf.security.Authent.sample.callback;

import com.fendenor.tocf.common.security.TCCSecCtx;

import javax.security.auth.callback.Callback;

/**
 *  A TObjectCallback class  for  ClientSecurityContext.<br>
 */
public class ClientCallback implements Callback {

  private TCCSecCtx _clientSecCtx = null;

  public ClientCallback() {
  // empty constructor
  }

  public TCCSecCtx getClientSecCtx() {
    return _clientSecCtx;
  }

  public void setClientSecCtx(TCCSecCtx newClientSecCtx) {
    if (newClientSecCtx != null) {
      _clientSecCtx = newClientSecCtx;
    }
    else {

      System.out.println(" ABC Must I do something !!!! ");
    }
  }
}
