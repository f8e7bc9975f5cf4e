package com.fendenor.tocf.security.Authent.principal;

import java.io.Serializable;
import java.security.Principal;

public class GlobusPrincipal implements Principal,
     java.io.Serializable {

    // The subject principal name.
    private String _son = null;

    // The subject company name.
    private String _company = null;
    //Department code
	private String _deptCode = null;
	//expiration Time
	private String _expTime = null;
	//Profile name
	private String _profileName = null;
	//T24 User ID
	private String _userId = null;

    /**
     * Constructor.
     * 
     * @param name the name for this <code>GlobusPrincipal</code>.
     */
    public GlobusPrincipal(String name) {
        initialize(name, null);
    }

    /**
     * Constructor.
     * 
     * @param name the SON of the subject.
     * @param company the subject company code.
     */
    public GlobusPrincipal(String name, String company) {
    	 initialize(name, company);
    }
    
    private void initialize(String name, String company){
        if (name == null) {
            throw new
                NullPointerException("illegal null input");
        }
        
        this._son = name;
        if (company != null) {
        	this._company = company;
        }

    }
    

    /**
     * Return the SON.
     * 
     * @return the SON.
     */
    public String getName() {
        return _son;
    }

    /**
     * Return the SON of the user.
     * 
     * @return the SON.
     */
    public String getSon() {
        return _son;
    }

    /**
     * Return the Company ID.
     * 
     * @return the Company ID.
     */
    public String getCompany() {
        return _company;
    }

    /**
     * Set the Company ID.
     * 
     * @param company
     */
    public void setCompany(String company) {
        if (company == null) {
            throw new
                NullPointerException("illegal null input");
        }
        this._company = company;
    }


    /**
     * Return a string representation of this <code>GlobusPrincipal</code>.
     * 
     * @return a string representation of this <code>GlobusPrincipal</code>.
     */
    public String
        toString() {
        StringBuffer  buf  =  new  StringBuffer("GlobusPrincipal:  "  +  this._son);
        if (this._company != null) {
	        buf.append("\nCompany code : " + this._company);
        }
        if (this._deptCode != null) {
	        buf.append("\nDepartement code : " + this._deptCode);
        }
        if (this._expTime != null) {
	        buf.append("\nExpiration time : " + this._expTime);
        }
        if (this._profileName != null) {
	        buf.append("\nProfile name : " + this._profileName);
        }
        if (this._userId != null) {
	        buf.append("\nT24 User Id : " + this._userId);
        }
        return  buf.toString();
    }

    /**
     * Compares the specified Object with this <code>GlobusPrincipal</code>
     * for equality. Returns true if the given object is also a
     * <code>GlobusPrincipal</code> and the two
     * <code>GlobusPrincipal</code>s have the same name and the same
     * non-null company.
     * If the given object is <code>null</code>, then this method returns
     * <code>false</code>.
     * 
     * @param obj
     *            the Object to compare with.
     * 
     * @return true if the Object passed in is equal to the given
     *         Principal, false otherwise.
     */
    public boolean
        equals(Object  obj) {
        if (obj  ==  null) {
            return  false;
        }
        if (this  ==  obj)  {
            return  true;
        }
        if (!(obj  instanceof  GlobusPrincipal)) {
            return  false;
        }
        GlobusPrincipal p = (GlobusPrincipal) obj;
        if ((this.getName().equals(p.getName()))
            && this.getCompany() != null && p.getName() != null
            && this.getCompany().equals(p.getCompany())) {
            return  true;
        } else {
            return  false;
        }
    }

    /**
     * Returns a hash code for this <code>GlobusPrincipal</code>.
     * 
     * @return a hash code for this <code>GlobusPrincipal</code>.
     */
    public int
        hashCode() {
        int  ret  =  _son.hashCode();
        if (_company != null) {
        	ret = ret +  _company.hashCode();
        }
        return  ret;
    }
	public String getExpTime() {
		return this._expTime;
	}

	public void setExpTime(String expTime) {
        if (expTime == null) {
            throw new
                NullPointerException("illegal null input");
        }
        this._expTime = expTime;
	}

	public String getUserId() {
		return this._userId;
	}

	public void setUserId(String userId) {
        if (userId == null) {
            throw new
                NullPointerException("illegal null input");
        }
        this._userId = userId;
	}

	public String getProfileName() {
		return this._profileName;
	}

	public void setProfileName(String profileName) {
        if (profileName == null) {
            throw new
                NullPointerException("illegal null input");
        }
        this._profileName = profileName;
	}

	public String getDepartmentCode() {
		return this._deptCode;
	}

	public void setDepartmentCode(String departmentCode) {
        if (departmentCode == null) {
            throw new
               NullPointerException("illegal null input");
        }
        this._deptCode = departmentCode;
	}

}
