/*
 * Declares get/set pairs for each child part of the action root: the create, update, delete and
 * search actions, the bind data, the identity and the LDAP server list. LdapAction extends this
 * interface, which adds the JAXB Element marker to the same accessors.
 */
package com.fendenor.tocf.security.ldapAction.xml;

public interface LdapActionType {
    public CreateType getCreate();

    public void setCreate(CreateType param);

    public ListLdapInfo getListLdapInfo();

    public void setListLdapInfo(ListLdapInfo param);

    public IdentityType getIdentity();

    public void setIdentity(IdentityType param);

    public SearchType getSearch();

    public void setSearch(SearchType param);

    public BindType getBind();

    public void setBind(BindType param);

    public UpdateType getUpdate();

    public void setUpdate(UpdateType param);

    public DeleteType getDelete();

    public void setDelete(DeleteType param);
}
