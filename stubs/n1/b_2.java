// Stand-in for a library list listener (not served).
package n1;

import java.util.List;

public interface b_2 {
    void j(List list);
}
