/*
 * Holds a DN string for a javax.security.auth.callback exchange, starting from a fixed default so
 * getDNG never returns null; setDNG replaces it only with a non-null value and traces a warning
 * otherwise.
 */
package com.fendenor.tocf.security.Authent.sample.callback;

import com.fendenor.tocf.security.TCSecurityTrace;

import javax.security.auth.callback.Callback;

/**
 * A TObject TSM AuthenticationSecurityContext.<br>
 */
public class tcsCallback implements Callback {
  private String _dng = "t24userid=inputter,uid=myT24,cn=T24,cn=Application,o=fendenor,c=ch,dc=fendenor,dc=com";

  public tcsCallback() {super();
  }

  public String getDNG() {
    return _dng;
  }

  public void setDNG(String dng) {
    if(dng!=null) {
      _dng=dng;
    }
    else {
      TCSecurityTrace.LOGIN.debug(getClass().getName()+" : warning DN is null.");
    }
  }

}
