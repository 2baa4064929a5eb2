// Stand-in for the video platform's client SDK: the video server's answer listing a node's children.
package SuperSight.Phone.Common;

import java.util.ArrayList;
import java.util.List;

public class GetChildsRespMsg {
    private final List<Node> nodes = new ArrayList<Node>();

    public List<Node> getNodes() {
        return nodes;
    }
}
