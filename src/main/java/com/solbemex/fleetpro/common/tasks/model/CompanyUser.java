/*
 * Extends User with a company id and a lazily created role set that callers fill through getRoles.
 */
package com.solbemex.fleetpro.common.tasks.model;

import java.util.HashSet;
import java.util.Set;

/**
 * CompanyUser.
 */

public class CompanyUser extends User {
	private Long companyId;
	private Set<UserRole> roles;
	
	public CompanyUser() {
		super();
	}
	
	/**
	 * Unboxes the Long field, so it throws a NullPointerException if called before setCompanyId.
	 */
	public long getCompanyId() {
		return this.companyId;
	}
	
	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}
	
	public Set<UserRole> getRoles() {
		if (roles == null)
			this.roles= new HashSet<UserRole>();
			
		return this.roles;
	}
	
}
