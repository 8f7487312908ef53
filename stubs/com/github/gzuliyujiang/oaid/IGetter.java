// Stand-in for the OAID library (com.github.gzuliyujiang.oaid), not served: the result callback of an OAID query.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
