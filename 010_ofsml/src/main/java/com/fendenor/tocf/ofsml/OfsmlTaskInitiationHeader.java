package com.fendenor.tocf.ofsml;

import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A Java class for TOCF Header Extension for Task initiation from T24.
 */
public class OfsmlTaskInitiationHeader {

	// Default: false if not specified
	private boolean m_possibleDuplicate;

	/**
	 * Strings are stored exactly as given, with no trimming, validation or null check.
	 */
	private String m_notificationId;
	private String m_notificationSource;

	/**
	 * Every calendar and duration field starts as null and stays null until set, so callers must
	 * allow for null from these getters.
	 */
	private XMLGregorianCalendar m_notificationPublished;
	
	private XMLGregorianCalendar m_notificationTransmitted;
	
	/**
	 * Duration is immutable, so unlike the calendar fields it can be shared without copying.
	 */
	private Duration m_notificationExpiry;
	
	/**
	 * The process id and process name are separate fields; setting one neither fills in nor checks
	 * the other.
	 */
	private String m_relatedProcessId;
	private String m_relatedProcess;
	
	private String m_relatedActivity;
	
	private String m_relatedAction;
	
	private String m_t24TaskUser;
	
	private String m_t24TaskOwnerGroup;
	
	/**
	 * Start and due dates are held independently; nothing here requires the due date to fall after
	 * the start date.
	 */
	private XMLGregorianCalendar m_t24TaskStartDate;
	private XMLGregorianCalendar m_t24TaskDueDate;

    /**
     * Gets the value of the possibleDuplicate property.
     */
	public boolean isPossibleDuplicate() {
		// Returns false when never set, since the boolean field has no initializer.
		return m_possibleDuplicate;
	}

    /**
     * Sets the value of the possibleDuplicate property.
     */
	public void setPossibleDuplicate(boolean possibleDuplicate) {
		m_possibleDuplicate = possibleDuplicate;
	}

    /**
     * Gets the value of the notificationId property.
     */
	public String getNotificationId() {
		return m_notificationId;
	}

    /**
     * Sets the value of the notificationId property.
     */
	public void setNotificationId(String notificationId) {
		m_notificationId = notificationId;
	}

    /**
     * Gets the value of the notificationSource property.
     */
	public String getNotificationSource() {
		return m_notificationSource;
	}

    /**
     * Sets the value of the notificationSource property.
     */
	public void setNotificationSource(String notificationSource) {
		m_notificationSource = notificationSource;
	}

    /**
     * Gets the value of the notificationPublished property.
     */
	public XMLGregorianCalendar getNotificationPublished() {
		return m_notificationPublished;
	}

    /**
     * Sets the value of the notificationPublished property.
     */
	public void setNotificationPublished(XMLGregorianCalendar notificationPublished) {
		// The calendar is stored by reference, not copied; XMLGregorianCalendar is mutable, so
		// changing the passed object later also changes this header.
		m_notificationPublished = notificationPublished;
	}

    /**
     * Gets the value of the notificationTransmitted property.
     */
	public XMLGregorianCalendar getNotificationTransmitted() {
		return m_notificationTransmitted;
	}

    /**
     * Sets the value of the notificationTransmitted property.
     */
	public void setNotificationTransmitted(XMLGregorianCalendar notificationTransmitted) {
		m_notificationTransmitted = notificationTransmitted;
	}

    /**
     * Gets the value of the notificationExpiry property.
     */
	public Duration getNotificationExpiry() {
		return m_notificationExpiry;
	}

    /**
     * Sets the value of the notificationExpiry property.
     */
	public void setNotificationExpiry(Duration notificationExpiry) {
		m_notificationExpiry = notificationExpiry;
	}

    /**
     * Gets the value of the relatedProcessId property.
     */
	public String getRelatedProcessId() {
		return m_relatedProcessId;
	}

    /**
     * Sets the value of the relatedProcessId property.
     */
	public void setRelatedProcessId(String relatedProcessId) {
		m_relatedProcessId = relatedProcessId;
	}

    /**
     * Gets the value of the relatedProcess property.
     */
	public String getRelatedProcess() {
		return m_relatedProcess;
	}

    /**
     * Sets the value of the relatedProcess property.
     */
	public void setRelatedProcess(String relatedProcess) {
		m_relatedProcess = relatedProcess;
	}

    /**
     * Gets the value of the relatedActivity property.
     */
	public String getRelatedActivity() {
		return m_relatedActivity;
	}

    /**
     * Sets the value of the relatedActivity property.
     */
	public void setRelatedActivity(String relatedActivity) {
		m_relatedActivity = relatedActivity;
	}

    /**
     * Gets the value of the relatedAction property.
     */
	public String getRelatedAction() {
		return m_relatedAction;
	}

    /**
     * Sets the value of the relatedAction property.
     */
	public void setRelatedAction(String relatedAction) {
		m_relatedAction = relatedAction;
	}

    /**
     * Gets the value of the t24TaskUser property.
     */
	public String getT24TaskUser() {
		return m_t24TaskUser;
	}

    /**
     * Sets the value of the t24TaskUser property.
     */
	public void setT24TaskUser(String t24TaskUser) {
		m_t24TaskUser = t24TaskUser;
	}

    /**
     * Gets the value of the t24TaskOwnerGroup property.
     */
	public String getT24TaskOwnerGroup() {
		return m_t24TaskOwnerGroup;
	}

    /**
     * Sets the value of the t24TaskOwnerGroup property.
     */
	public void setT24TaskOwnerGroup(String t24TaskOwnerGroup) {
		m_t24TaskOwnerGroup = t24TaskOwnerGroup;
	}

    /**
     * Gets the value of the t24TaskStartDate property.
     */
	public XMLGregorianCalendar getT24TaskStartDate() {
		// Returns the held calendar itself, so a caller that modifies it alters the header's
		// stored start date.
		return m_t24TaskStartDate;
	}

    /**
     * Sets the value of the t24TaskStartDate property.
     */
	public void setT24TaskStartDate(XMLGregorianCalendar t24TaskStartDate) {
		m_t24TaskStartDate = t24TaskStartDate;
	}

    /**
     * Gets the value of the t24TaskDueDate property.
     */
	public XMLGregorianCalendar getT24TaskDueDate() {
		return m_t24TaskDueDate;
	}

    /**
     * Sets the value of the t24TaskDueDate property.
     */
	public void setT24TaskDueDate(XMLGregorianCalendar t24TaskDueDate) {
		m_t24TaskDueDate = t24TaskDueDate;
	}

}
