package com.fendenor.tocf.common;

import java.io.Serializable;
import java.rmi.dgc.VMID;

/**
 * * Defines a unique identifier built from a VMID, which is very likely to be
 * different from those of any other instance.
 */
public class UniqueID implements Serializable {

	/**
	 * Text of the id as bytes in the platform default charset. toString and hashCode use the text
	 * cached at construction.
	 */
	private byte[] vmid;
    private String _sStringValue = null;

	public UniqueID() {
		vmid = (new VMID()).toString().getBytes();
        cleanUp();
        _sStringValue = new String(vmid);
	}

    /**
     * A null argument gets a new cleaned VMID. Given bytes are kept as passed, neither cleaned nor
     * copied, so changing the array later changes equals but not toString or hashCode.
     */
    public UniqueID(byte[] vmid) {
        if(vmid == null) {
            this.vmid = (new VMID()).toString().getBytes();
            cleanUp();
        }
        else {                
            this.vmid = vmid;            
        }        
        _sStringValue = new String(this.vmid);
    }
	
	/**
	 * Returns the internal array, the same one getBytes returns.
	 */
	public byte[] getUUID() {
		return vmid;
	}

	public String toString() {
        return _sStringValue;
	}

	/*******************************************************************
	 * * returns the bytes/ bytes representing the UniqueID.
	 ******************************************************************/
	public byte[] getBytes() {
		return (vmid);
	}

	/**
	 * * compare the two UniqueId's. * 
	 * 
	 * @param obj the Object to be compared * 
	 * @return whether the two objects are equal
	 ******************************************************************/
	public boolean equals(Object obj) {
		// Equal when both hold the same bytes in the same order; any non-UniqueID, including null,
		// is unequal.
		synchronized (this) {
			try {
				if (obj instanceof UniqueID) {
					byte[] mid1 = vmid;
					byte[] mid2 = ((UniqueID) obj).getUUID();
					if (mid1.length == mid2.length) {
						for (int i = 0; i < mid1.length; i++)
							if (mid1[i] != mid2[i]) {
								return false;
							}
						return true;
					} else
						return false; 
				}else
					return false;
			} catch (Exception e) {
				return false;
			}
		}
	}

    /**
     * Consistent with equals, because equal bytes decode to equal strings.
     */
    public int hashCode() {
        return _sStringValue.hashCode();
    }
	
    // Removes ':' and replaces '-' with 'A' in the id bytes
    private void cleanUp() {
        // The first pass counts colons to size the new array exactly. For example, "1a:-5:c" (7
        // bytes, 2 colons) becomes "1aA5c" (5 bytes).
        int count = 0;
        for(int u = 0; u < vmid.length; u++) {
            if (vmid[u] == 0x3A) {
                count++;
            }
        }
        byte[] bNewVmid = new byte[vmid.length - count];
        
        count = 0;
        for(int u = 0; u < vmid.length; u++) {
            if (vmid[u] == 0x3A) {
                continue;
            }
            else {
                if (vmid[u] == 0x2D) {
                    bNewVmid[count] = 0x41;
                }
                else {
                    bNewVmid[count] = vmid[u];
                }
                count++;
            }
        }
        vmid = bNewVmid;
    }
    
	/**
	 * Prints one freshly generated id.
	 */
	public static void main(String parg[]) {
		UniqueID id = new UniqueID();
        System.out.println("Generated UUID : " + id.toString());
	}
}
