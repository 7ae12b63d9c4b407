-- 合作方（userId 为 admin 的是超级管理员）
CREATE TABLE IF NOT EXISTS t_user (
    userId     VARCHAR(64)  NOT NULL PRIMARY KEY,
    pwd        VARCHAR(64)  NOT NULL,
    shopName   VARCHAR(128) NOT NULL DEFAULT '',
    phone      VARCHAR(32)  NOT NULL DEFAULT '',
    logoPic    VARCHAR(255) NOT NULL DEFAULT '',
    domain     VARCHAR(64)  NOT NULL UNIQUE,
    loginTime  DATETIME,
    insertTime DATETIME,
    updateTime DATETIME
) DEFAULT CHARSET = utf8mb4;

-- 客户，customerId 即 account
CREATE TABLE IF NOT EXISTS t_customer (
    account    VARCHAR(64) NOT NULL PRIMARY KEY,
    pwd        VARCHAR(64) NOT NULL,
    userId     VARCHAR(64) NOT NULL,
    loginTime  DATETIME,
    insertTime DATETIME
) DEFAULT CHARSET = utf8mb4;

-- 客户与购物车id
CREATE TABLE IF NOT EXISTS t_cart_relation (
    shopCartId VARCHAR(32) NOT NULL PRIMARY KEY,
    account    VARCHAR(64) NOT NULL,
    userId     VARCHAR(64) NOT NULL
) DEFAULT CHARSET = utf8mb4;

-- 颜色、衣服类型、尺码字典
CREATE TABLE IF NOT EXISTS t_color (
    colorId    INT         NOT NULL PRIMARY KEY,
    colorName  VARCHAR(32) NOT NULL,
    colorValue VARCHAR(16) NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_clothes_type (
    typeId   INT         NOT NULL PRIMARY KEY,
    typeName VARCHAR(32) NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_clothes_size (
    sizeId   VARCHAR(16) NOT NULL PRIMARY KEY,
    sizeName VARCHAR(32) NOT NULL,
    sortNo   INT         NOT NULL
) DEFAULT CHARSET = utf8mb4;

-- 商品，singlePrice/doublePrice 为单面、双面印花价格
CREATE TABLE IF NOT EXISTS t_goods (
    goodsId     VARCHAR(32)   NOT NULL PRIMARY KEY,
    goodsName   VARCHAR(128)  NOT NULL,
    goodsType   INT           NOT NULL,
    cost        DECIMAL(10,2) NOT NULL DEFAULT 0,
    singlePrice DECIMAL(10,2) NOT NULL DEFAULT 0,
    doublePrice DECIMAL(10,2) NOT NULL DEFAULT 0,
    description TEXT,
    insertTime  DATETIME
) DEFAULT CHARSET = utf8mb4;

-- 商品每种颜色每个尺码的库存
CREATE TABLE IF NOT EXISTS t_goods_stock (
    goodsId VARCHAR(32) NOT NULL,
    colorId INT         NOT NULL,
    sizeId  VARCHAR(16) NOT NULL,
    stock   INT         NOT NULL DEFAULT 0,
    PRIMARY KEY (goodsId, colorId, sizeId)
) DEFAULT CHARSET = utf8mb4;

-- 商品每种颜色的正反面效果图
CREATE TABLE IF NOT EXISTS t_goods_xg_pic (
    goodsId     VARCHAR(32)  NOT NULL,
    colorId     INT          NOT NULL,
    frontXGPath VARCHAR(255),
    backXGPath  VARCHAR(255),
    PRIMARY KEY (goodsId, colorId)
) DEFAULT CHARSET = utf8mb4;

-- 商品详情图，按添加顺序
CREATE TABLE IF NOT EXISTS t_goods_sc_pic (
    id           INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
    goodsPicId   VARCHAR(32)  NOT NULL UNIQUE,
    goodsId      VARCHAR(32)  NOT NULL,
    goodsPicPath VARCHAR(255) NOT NULL
) DEFAULT CHARSET = utf8mb4;

-- 合作方的商品上架状态和价格
CREATE TABLE IF NOT EXISTS t_goods_detail (
    goodsId     VARCHAR(32)   NOT NULL,
    userId      VARCHAR(64)   NOT NULL,
    status      INT           NOT NULL DEFAULT 0,
    singlePrice DECIMAL(10,2),
    doublePrice DECIMAL(10,2),
    PRIMARY KEY (goodsId, userId)
) DEFAULT CHARSET = utf8mb4;

-- 收货地址
CREATE TABLE IF NOT EXISTS t_order_address (
    addressId  VARCHAR(32)  NOT NULL PRIMARY KEY,
    customerId VARCHAR(64)  NOT NULL,
    consignee  VARCHAR(64)  NOT NULL,
    address    VARCHAR(255) NOT NULL,
    phone      VARCHAR(32)  NOT NULL,
    postcode   VARCHAR(16)  NOT NULL
) DEFAULT CHARSET = utf8mb4;

-- 购物车商品及其尺码数量
CREATE TABLE IF NOT EXISTS t_cart_record (
    cartRecordId VARCHAR(32)   NOT NULL PRIMARY KEY,
    shopCartId   VARCHAR(32)   NOT NULL,
    goodsId      VARCHAR(32)   NOT NULL,
    goodsName    VARCHAR(128)  NOT NULL,
    colorId      INT           NOT NULL,
    printing     VARCHAR(64),
    frontSCPath  VARCHAR(255),
    backSCPath   VARCHAR(255),
    orderTotal   DECIMAL(10,2) NOT NULL,
    insertTime   DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_cart_size (
    cartRecordId VARCHAR(32) NOT NULL,
    sizeId       VARCHAR(16) NOT NULL,
    amount       INT         NOT NULL,
    updateTime   DATETIME
) DEFAULT CHARSET = utf8mb4;

-- 订单，status：0 待支付，1 已支付
CREATE TABLE IF NOT EXISTS t_order (
    orderId    INT           NOT NULL PRIMARY KEY,
    userId     VARCHAR(64)   NOT NULL,
    shopName   VARCHAR(128),
    customerId VARCHAR(64)   NOT NULL,
    addressId  VARCHAR(32),
    goodsCount INT,
    orderTotal DECIMAL(10,2) NOT NULL,
    orderCost  DECIMAL(10,2) NOT NULL DEFAULT 0,
    postFee    DECIMAL(10,2),
    expectTime VARCHAR(32),
    status     INT           NOT NULL DEFAULT 0,
    insertTime DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_child_order (
    childOrderId VARCHAR(32)  NOT NULL PRIMARY KEY,
    orderId      INT          NOT NULL,
    goodsId      VARCHAR(32)  NOT NULL,
    goodsName    VARCHAR(128) NOT NULL,
    colorId      INT          NOT NULL,
    printing     VARCHAR(64),
    frontSCPath  VARCHAR(255),
    backSCPath   VARCHAR(255),
    insertTime   DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_order_size (
    childOrderId VARCHAR(32) NOT NULL,
    sizeId       VARCHAR(16) NOT NULL,
    amount       INT         NOT NULL,
    updateTime   DATETIME
) DEFAULT CHARSET = utf8mb4;

-- 合作方订单累计
CREATE TABLE IF NOT EXISTS t_order_total (
    userId     VARCHAR(64)   NOT NULL PRIMARY KEY,
    orderCount INT           NOT NULL DEFAULT 0,
    goodsCount INT           NOT NULL DEFAULT 0,
    orderTotal DECIMAL(12,2) NOT NULL DEFAULT 0,
    orderCost  DECIMAL(12,2) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

-- 日统计、月统计（定时任务写入）
CREATE TABLE IF NOT EXISTS t_day_stat (
    userId     VARCHAR(64)   NOT NULL,
    statDay    DATE          NOT NULL,
    orderCount INT           NOT NULL,
    goodsCount INT           NOT NULL,
    orderTotal DECIMAL(12,2) NOT NULL,
    orderCost  DECIMAL(12,2) NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_month_stat (
    userId     VARCHAR(64)   NOT NULL,
    statYear   VARCHAR(4)    NOT NULL,
    statMonth  VARCHAR(2)    NOT NULL,
    orderCount INT           NOT NULL,
    goodsCount INT           NOT NULL,
    orderTotal DECIMAL(12,2) NOT NULL,
    orderCost  DECIMAL(12,2) NOT NULL
) DEFAULT CHARSET = utf8mb4;

-- 合作方提现记录
CREATE TABLE IF NOT EXISTS t_expense_record (
    recordId   VARCHAR(32)   NOT NULL PRIMARY KEY,
    userId     VARCHAR(64)   NOT NULL,
    amount     DECIMAL(12,2) NOT NULL,
    insertTime DATETIME      NOT NULL
) DEFAULT CHARSET = utf8mb4;
