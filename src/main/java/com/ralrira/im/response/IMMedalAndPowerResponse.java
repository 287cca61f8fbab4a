/*
 * Models a response of code, msg and a data payload that nests level info plus lists of medals and
 * powers, each carrying a code, icon URL, numeric id and name.
 */
package com.ralrira.im.response;

import java.util.List;

public class IMMedalAndPowerResponse {

    public MedalAndPower data;
    public String code;
    public String msg;

    /**
     * Being non-static inner classes, these nested types each need an enclosing
     * IMMedalAndPowerResponse instance.
     */
    public class MedalAndPower {

        public LevelInfo levelInfo;
        public List<Medal> medalList;
        public List<Power> powerList;
    }

    public class LevelInfo {

        public String code;
        public String exp;
        public String imageUrl;
        public String name;
    }

    public class Medal {

        public String medalCode;
        public String medalIconUrl;
        public int medalId;
        public String medalName;
    }

    public class Power {

        public String powerCode;
        public String powerIconUrl;
        public int powerId;
        public String powerName;
    }
}
