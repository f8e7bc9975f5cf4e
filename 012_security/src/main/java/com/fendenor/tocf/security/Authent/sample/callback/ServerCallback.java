/*
 * Holds a distinguished-name string for a javax.security.auth.callback exchange; setDN stores only
 * non-null values and just traces a null, so getDN returns null until a non-null DN is set.
 */
package com.fendenor.tocf.security.Authent.sample.callback;

import com.fendenor.tocf.security.TCSecurityTrace;

import javax.security.auth.callback.Callback;

/**
 *  A Server Callback class .<br>
 */
public class ServerCallback implements Callback {

  private String _dng = null;

  public ServerCallback() {
  // empty constructor
  }

  public String getDN() {
    return _dng;
  }

  public void setDN(String newDN) {
    if (newDN != null) {
      _dng = newDN;
    }
    else {
      TCSecurityTrace.LOGIN.debug(" ServerCallBack : the dn is null.");
    }
  }

}
