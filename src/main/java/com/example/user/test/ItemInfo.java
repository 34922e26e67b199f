/*
 * Mutable holder of four strings behind plain getters and setters; nothing is parsed or checked,
 * so flag is text like the others and unset fields stay null.
 */
package com.example.user.test;

public class ItemInfo {

    private String codeMelli;
    private String codePosti;
    private String codePeygiri;
    private String flag;

    public String getCodeMelli() {
        return codeMelli;
    }

    public void setCodeMelli(String codeMelli) {
        this.codeMelli = codeMelli;
    }

    public String getCodePosti() {
        return codePosti;
    }

    public void setCodePosti(String codePosti) {
        this.codePosti = codePosti;
    }

    public String getCodePeygiri() {
        return codePeygiri;
    }

    public void setCodePeygiri(String codePeygiri) {
        this.codePeygiri = codePeygiri;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Any string is accepted here; no set of allowed values is enforced.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }
}
