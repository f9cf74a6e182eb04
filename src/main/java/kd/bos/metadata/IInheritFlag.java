/*
 * Lets an object report and change whether it is inherited.
 */
package kd.bos.metadata;

import kd.sdk.annotation.SdkPublic;

/**
 * 繼承標識
 */
@SdkPublic
public interface IInheritFlag
{
    void setInherit( boolean value );
    
    boolean isInherit();
}
