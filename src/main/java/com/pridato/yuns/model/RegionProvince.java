/*
 * Holds one province node, the top of the region tree, with id, name, sort, parent id, and
 * deletion and status ints. Its child cities are RegionCity objects. Unlike RegionCity, the child
 * list is named children, and there is no toString override, so printing a province gives the
 * default object text.
 */
package com.pridato.yuns.model;

import java.util.List;

public class RegionProvince {

    /**
     * id : 11
     * name : 安徽
     * sort : 0
     * parentId : 0
     * children : [{"id":2529,"name":"安庆市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2530,"name":"蚌埠市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2531,"name":"亳州市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2532,"name":"巢湖市(已撤销)","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2533,"name":"池州市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2534,"name":"滁州市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2535,"name":"阜阳市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2536,"name":"淮北市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2537,"name":"淮南市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2538,"name":"黄山市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2539,"name":"六安市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2540,"name":"马鞍山市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2541,"name":"宿州市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2542,"name":"铜陵市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2543,"name":"芜湖市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1},{"id":2544,"name":"宣城市","sort":0,"parentId":2527,"children":[],"isDeleted":0,"status":1}]
     * isDeleted : 0
     * status : 1
     */

    public int id;
    public String name;
    public int sort;
    /**
     * The sample province has parentId 0.
     */
    public int parentId;
    public int isDeleted;
    public int status;
    /**
     * Each RegionCity here holds its own districts in its distrct list, which gives three levels:
     * province, city and district.
     */
    public List<RegionCity> children;
}
