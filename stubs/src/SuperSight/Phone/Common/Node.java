// Stand-in for the video platform's client SDK: a node (group or camera) of the video server's tree.
package SuperSight.Phone.Common;

public class Node {
}
