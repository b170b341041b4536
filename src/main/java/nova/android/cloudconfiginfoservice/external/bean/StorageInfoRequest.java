/*
 * Request body that holds a list of cloud storage descriptions in its disks field, stored by the
 * constructor as passed.
 */
package nova.android.cloudconfiginfoservice.external.bean;

import java.util.List;

import nova.android.commonlibrary.storage.CloudStorageInfo;

public class StorageInfoRequest {
    public List<CloudStorageInfo> disks;

    public StorageInfoRequest(List<CloudStorageInfo> disks) {
        this.disks = disks;
    }
}
