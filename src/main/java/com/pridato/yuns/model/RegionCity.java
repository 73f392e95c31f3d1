/*
 * Holds one city node in a region tree: id, name, sort, parent id, deletion and status ints, and
 * its list of districts. toString returns the name alone.
 */
package com.pridato.yuns.model;

import java.util.List;

public class RegionCity {

    /**
     * id : 153
     * name : 福州市
     * sort : 0
     * parentId : 152
     * distrct : [{"id":154,"name":"鼓楼区","sort":0,"parentId":153,"distrct":[],"isDeleted":0,"status":1},{"id":155,"name":"台江区","sort":0,"parentId":153,"distrct":[],"isDeleted":0,"status":1},{"id":156,"name":"仓山区","sort":0,"parentId":153,"distrct":[],"isDeleted":0,"status":1},{"id":157,"name":"马尾区","sort":0,"parentId":153,"distrct":[],"isDeleted":0,"status":1},{"id":158,"name":"晋安区","sort":0,"parentId":153,"distrct":[],"isDeleted":0,"status":1},{"id":159,"name":"平潭县","sort":0,"parentId":153,"distrct":[],"isDeleted":0,"status":1},{"id":221,"name":"长乐市","sort":0,"parentId":153,"distrct":[],"isDeleted":0,"status":1},{"id":222,"name":"连江县","sort":0,"parentId":153,"distrct":[],"isDeleted":0,"status":1},{"id":223,"name":"罗源县","sort":0,"parentId":153,"distrct":[],"isDeleted":0,"status":1},{"id":224,"name":"闽侯县","sort":0,"parentId":153,"distrct":[],"isDeleted":0,"status":1},{"id":225,"name":"闽清县","sort":0,"parentId":153,"distrct":[],"isDeleted":0,"status":1},{"id":226,"name":"永泰县","sort":0,"parentId":153,"distrct":[],"isDeleted":0,"status":1}]
     * isDeleted : 0
     * status : 1
     */

    public int id;
    public String name;
    public int sort;
    /**
     * In the sample, city 153 has parentId 152, and each of its districts has parentId 153, so ids
     * link each child to its parent.
     */
    public int parentId;
    /**
     * isDeleted and status are ints, and the sample shows 0 and 1 for them.
     */
    public int isDeleted;
    public int status;
    public List<RedionDistrct> distrct;

    /**
     * Returns just the name, for example "福州市", and returns null when the name is unset.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
