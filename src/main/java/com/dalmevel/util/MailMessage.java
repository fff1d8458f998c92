/*
 * Holds the settings and text of one e-mail as a serializable bean: SMTP host, login user and
 * password, recipient, title, body, content, and first name, last name and sex fields. Each setter
 * stores its String argument unchecked and each getter returns it as is, so null and empty values
 * pass straight through.
 */
package com.dalmevel.util;

import java.io.Serializable;

/**
 * No constructor is declared, so all ten fields start as null until their setters are called.
 */
public class MailMessage implements Serializable {

  private String smtpHost;
  private String emailUser;
  private String emailPassword;
  /**
   * messageBody and messageContent are kept apart; setting one leaves the other unchanged, so a
   * caller must fill whichever one its reader uses.
   */
  private String messageBody;
  private String title;
  private String to;
  private String messageContent;
  private String firstName;
  private String lastName;
  private String sex;

  public void setSmtpHost(String smtpHost) {
    this.smtpHost=smtpHost;
  }
  
  public String getSmtpHost() {
  	return smtpHost;
  }
  
  public void setEmailUser(String emailUser) {
    this.emailUser=emailUser;
  }
  
  public String getEmailUser() {
  	return emailUser;
  }
  
  public void setEmailPassword(String emailPassword) {
    this.emailPassword=emailPassword;
  }

  public String getEmailPassword() {
    return emailPassword;
  }
  
  public void setMessageBody(String messageBody) {
    this.messageBody = messageBody;
  }
  
  public String getMessageBody() {
    return messageBody;
  }

  public void setTitle(String title) {
    this.title = title;
  }
  public String getTitle() {
    return title;
  }

  public void setTo(String to) {
    this.to = to;
  }
  public String getTo() {
    return to;
  }

  public void setMessageContent(String messageContent) {
    this.messageContent = messageContent;
  }
  
  public String getMessageContent() {
    return this.messageContent;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }
  
  public String getFirstName() {
    return firstName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }
  
  public String getLastName() {
    return lastName;
  }

  public void setSex(String sex) {
    this.sex = sex;
  }
  
  public String getSex() {
    return sex;
  }}
