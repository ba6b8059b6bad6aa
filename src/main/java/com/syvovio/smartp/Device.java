/*
 * Carries a device's name, protocol, serial number and type. Equality and hashing use only name
 * and sn, so two instances with the same name and sn match in sets and maps even when protocol or
 * type differ.
 */
package com.syvovio.smartp;

import java.io.Serializable;

public class Device implements Serializable{
	
	private static final long serialVersionUID = 2867896281393908217L;
	public String name;
	public Protocol protocol;
	public String sn;
	public String type;
	private long handle = 0;
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null fields hash as 0, matching equals, which treats two null names or serial numbers as
		// equal.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((sn == null) ? 0 : sn.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Device other = (Device) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (sn == null) {
			if (other.sn != null)
				return false;
		} else if (!sn.equals(other.sn))
			return false;
		return true;
	}

}
