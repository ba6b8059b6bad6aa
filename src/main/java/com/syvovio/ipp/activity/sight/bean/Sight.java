/*
 * Models a scene with its trigger settings, a list of ConditionBean triggers and a list of
 * OperationBean actions, and flattens all of it into a Parcel. writeToParcel and the protected
 * Parcel constructor handle the fields in one fixed order, with the nested lists going through
 * each bean's CREATOR, so a rebuilt scene matches the written one field for field. shallowCopy
 * lets one Sight take on another's state in place. ConditionBean and OperationBean follow the same
 * parcel pattern for their own fields, each ending with isEditOrder as a byte.
 */
package com.syvovio.ipp.activity.sight.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A scene or linkage: when its conditions hold (all or any, "and"/"or", or at a clock time on the
 * repeat days) its actions run on the devices. Parcelable, as the scene screens hand it on.
 */
public class Sight implements Parcelable {
    private String id;
    private String name;
    private String picName;
    /**
     * Stored as a plain int, and setOnoff takes any value without limiting it to 0 or 1.
     */
    private int onoff;
    private String clock;
    private String repeat;
    /**
     * Holds the all-or-any choice as a string, and this class never checks its value.
     */
    private String allor;
    private int sceneType;
    /**
     * Stays 0 unless the two-argument constructor or a parcel sets it. This class has no setter
     * for it.
     */
    private int recommend;
    private int weight;
    /**
     * Can be null, for example after the two-argument constructor. writeTypedList then writes -1,
     * and createTypedArrayList reads that back as null.
     */
    private List<ConditionBean> conditionList;
    private List<OperationBean> operationList;
    /**
     * Parcelled as one byte: true writes 1 and false writes 0.
     */
    public boolean isDeletedStatus;

    /**
     * Leaves strings and lists null, ints 0 and the flag false.
     */
    public Sight() {
    }

    /** A recommended scene: its name and which recommendation it is (1 leaving home, 2 at home). */
    public Sight(String name, int recommend) {
        this.name = name;
        // id and both lists stay null here. In this class only shallowCopy or a parcel can fill id
        // later.
        this.recommend = recommend;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field on
     * only one side shifts every later read and garbles the rebuilt scene.
     */
    protected Sight(Parcel in) {
        id = in.readString();
        name = in.readString();
        picName = in.readString();
        onoff = in.readInt();
        clock = in.readString();
        repeat = in.readString();
        allor = in.readString();
        sceneType = in.readInt();
        recommend = in.readInt();
        weight = in.readInt();
        // Each element is rebuilt through ConditionBean.CREATOR, which reads that bean's own
        // fields in their fixed order.
        conditionList = in.createTypedArrayList(ConditionBean.CREATOR);
        operationList = in.createTypedArrayList(OperationBean.CREATOR);
        // Any nonzero byte reads as true.
        isDeletedStatus = in.readByte() != 0;
    }

    /**
     * Parcelable looks up a static field with exactly this name to rebuild Sight objects and
     * arrays.
     */
    public static final Creator<Sight> CREATOR = new Creator<Sight>() {
        @Override
        public Sight createFromParcel(Parcel in) {
            return new Sight(in);
        }

        @Override
        public Sight[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the caller to fill.
            return new Sight[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means none of the contents are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(picName);
        dest.writeInt(onoff);
        dest.writeString(clock);
        dest.writeString(repeat);
        dest.writeString(allor);
        dest.writeInt(sceneType);
        dest.writeInt(recommend);
        dest.writeInt(weight);
        // A null list writes -1 and reads back as null, while an empty list reads back as an empty
        // list.
        dest.writeTypedList(conditionList);
        dest.writeTypedList(operationList);
        dest.writeByte((byte) (isDeletedStatus ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicName() {
        return picName;
    }

    public int getOnoff() {
        return onoff;
    }

    public String getClock() {
        return clock;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getAllor() {
        return allor;
    }

    public int getSceneType() {
        return sceneType;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this scene.
     */
    public List<ConditionBean> getConditionList() {
        return conditionList;
    }

    public List<OperationBean> getOperationList() {
        return operationList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    public void setClock(String clock) {
        this.clock = clock;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setAllor(String allor) {
        this.allor = allor;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setConditionList(List<ConditionBean> conditionList) {
        this.conditionList = conditionList;
    }

    public void setOperationList(List<OperationBean> operationList) {
        this.operationList = operationList;
    }

    /** Takes over another scene's fields; the condition and action lists are shared, not copied. */
    public void shallowCopy(Sight other) {
        // id has no setter, so this line is one way to change it after construction.
        id = other.id;
        name = other.name;
        picName = other.picName;
        onoff = other.onoff;
        clock = other.clock;
        repeat = other.repeat;
        allor = other.allor;
        sceneType = other.sceneType;
        recommend = other.recommend;
        weight = other.weight;
        // After this, both scenes hold the same list objects, so adding or removing a condition
        // through either one shows in both.
        conditionList = other.conditionList;
        operationList = other.operationList;
        isDeletedStatus = other.isDeletedStatus;
    }

    /** One condition: a device and the state it must report. */
    public static class ConditionBean implements Parcelable {
        private String devid;
        private String name;
        private String exeName;
        private String executable;
        private String itemCode;
        private String point;
        private String val;
        private int isValJudage;
        /**
         * Public, so callers write it directly without accessors. It is still parcelled, right
         * after isValJudage.
         */
        public String delayTime;
        public boolean isEditOrder;

        public ConditionBean() {
        }

        /**
         * Reads its fields in the same order that this bean's writeToParcel writes them. Any
         * mismatch shifts every later field, including the next bean's in the list.
         */
        protected ConditionBean(Parcel in) {
            devid = in.readString();
            name = in.readString();
            exeName = in.readString();
            executable = in.readString();
            itemCode = in.readString();
            point = in.readString();
            val = in.readString();
            isValJudage = in.readInt();
            delayTime = in.readString();
            isEditOrder = in.readByte() != 0;
        }

        /**
         * Sight's parcel constructor uses this to rebuild each condition in conditionList.
         */
        public static final Creator<ConditionBean> CREATOR = new Creator<ConditionBean>() {
            @Override
            public ConditionBean createFromParcel(Parcel in) {
                return new ConditionBean(in);
            }

            @Override
            public ConditionBean[] newArray(int size) {
                return new ConditionBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(devid);
            dest.writeString(name);
            dest.writeString(exeName);
            dest.writeString(executable);
            dest.writeString(itemCode);
            dest.writeString(point);
            dest.writeString(val);
            dest.writeInt(isValJudage);
            dest.writeString(delayTime);
            dest.writeByte((byte) (isEditOrder ? 1 : 0));
        }

        public String getDevid() {
            return devid;
        }

        public String getName() {
            return name;
        }

        public String getExeName() {
            return exeName;
        }

        public String getExecutable() {
            return executable;
        }

        public String getItemCode() {
            return itemCode;
        }

        public String getPoint() {
            return point;
        }

        public void setDevid(String devid) {
            this.devid = devid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setExeName(String exeName) {
            this.exeName = exeName;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public void setIsValJudage(int isValJudage) {
            this.isValJudage = isValJudage;
        }

        public void setExecutable(String executable) {
            this.executable = executable;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }
    }

    /** One action: a device, the command to send and the delay before it. */
    public static class OperationBean implements Parcelable {
        private String devid;
        private String linkerid;
        private String name;
        private String method;
        private String methodName;
        private String productid;
        private String model;
        private String point;
        /**
         * delay is private and goes through getDelay and setDelay, while the public delayTime
         * below is a separate field. Each is parcelled in its own slot.
         */
        private String delay;
        private String level;
        public String delayTime;
        public boolean isEditOrder;

        public OperationBean() {
        }

        /**
         * Reads the twelve fields in the same order that writeToParcel writes them, ending with a
         * byte where any nonzero value is true.
         */
        protected OperationBean(Parcel in) {
            devid = in.readString();
            linkerid = in.readString();
            name = in.readString();
            method = in.readString();
            methodName = in.readString();
            productid = in.readString();
            model = in.readString();
            point = in.readString();
            delay = in.readString();
            level = in.readString();
            delayTime = in.readString();
            isEditOrder = in.readByte() != 0;
        }

        /**
         * Sight's parcel constructor uses this to rebuild each action in operationList.
         */
        public static final Creator<OperationBean> CREATOR = new Creator<OperationBean>() {
            @Override
            public OperationBean createFromParcel(Parcel in) {
                return new OperationBean(in);
            }

            @Override
            public OperationBean[] newArray(int size) {
                return new OperationBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(devid);
            dest.writeString(linkerid);
            dest.writeString(name);
            dest.writeString(method);
            dest.writeString(methodName);
            dest.writeString(productid);
            dest.writeString(model);
            dest.writeString(point);
            dest.writeString(delay);
            dest.writeString(level);
            dest.writeString(delayTime);
            dest.writeByte((byte) (isEditOrder ? 1 : 0));
        }

        public String getDevid() {
            return devid;
        }

        public String getName() {
            return name;
        }

        public String getMethod() {
            return method;
        }

        public String getMethodName() {
            return methodName;
        }

        public String getProductid() {
            return productid;
        }

        public String getModel() {
            return model;
        }

        public String getPoint() {
            return point;
        }

        public String getDelay() {
            return delay;
        }

        public void setDevid(String devid) {
            this.devid = devid;
        }

        public void setLinkerid(String linkerid) {
            this.linkerid = linkerid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setDelay(String delay) {
            this.delay = delay;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setPoint(String point) {
            this.point = point;
        }
    }
}
