/*
 * The entity the tests map and query. The id stays null until Hibernate assigns it on save.
 * Wrapper types let every property, and the audit component, be null.
 */
package com.dalmevel.hibernate;

import com.dalmevel.hibernate.type.AuditInfo;

import java.io.Serializable;

/** The tests' mapped entity (Fruit.hbm.xml). */
public class Fruit implements Serializable
{
	private Long id;
	private String name;
	private String color;
	/**
	 * A Boolean rather than a boolean, so a query example can leave it null.
	 */
	private Boolean fresh;
	/**
	 * A component that holds the four audit columns. It is null in several tests' examples and
	 * saves.
	 */
	private AuditInfo audit;

	/**
	 * Needed so that Hibernate can build instances when it loads rows.
	 */
	public Fruit() {}

	public Fruit(String name, String color, Boolean fresh, AuditInfo audit)
	{
		this.name = name;
		this.color = color;
		this.fresh = fresh;
		this.audit = audit;
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getColor() { return color; }
	public void setColor(String color) { this.color = color; }
	public Boolean getFresh() { return fresh; }
	public void setFresh(Boolean fresh) { this.fresh = fresh; }
	public AuditInfo getAudit() { return audit; }
	public void setAudit(AuditInfo audit) { this.audit = audit; }
}
