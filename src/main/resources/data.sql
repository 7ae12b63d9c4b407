-- 超级管理员
INSERT IGNORE INTO t_user (userId, pwd, shopName, phone, logoPic, domain, insertTime)
VALUES ('admin', 'admin123', '定制平台', '400-800-8000', '', 'admin', NOW());

INSERT IGNORE INTO t_color (colorId, colorName, colorValue) VALUES
(1, '白色', '#FFFFFF'), (2, '黑色', '#000000'), (3, '灰色', '#808080'), (4, '红色', '#FF0000'),
(5, '蓝色', '#0000FF'), (6, '藏青色', '#1F2A44'), (7, '黄色', '#FFD700'), (8, '绿色', '#008000'), (9, '粉色', '#FFC0CB');

INSERT IGNORE INTO t_clothes_type (typeId, typeName) VALUES
(1, 'T恤'), (2, '卫衣'), (3, 'POLO衫'), (4, '衬衫'), (5, '外套');

INSERT IGNORE INTO t_clothes_size (sizeId, sizeName, sortNo) VALUES
('S', '160/84A', 1), ('M', '165/88A', 2), ('L', '170/92A', 3), ('XL', '175/96A', 4), ('XXL', '180/100A', 5), ('XXXL', '185/104A', 6);
